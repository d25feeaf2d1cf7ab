package com.norratia.app.utils

import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarker
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerHover
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AAMarkerStates
import com.norratia.app.ui.widgets.AAChartCoreLib.AAOptionsModel.AATooltip
import kotlin.math.ceil

/**
 * Builds the chart models of the analysis screens from the series they load. Each series keeps
 * one value per category, in the order given. The callers put their own y axes on the options:
 * axis 0 is the left one, axis 1 the right one (opposite). The generator series is added only
 * when the station has a generator.
 */
object MixedChartComposer {

    /**
     * Day power chart in W: load, PV, battery, grid (and generator) as lines on the left axis, the
     * battery SOC in % on the right axis. Touch stays on, so the screen hears which sample is
     * under the finger.
     */
    fun configurePowerAnalysisChart(
        acLoad: Array<Float>,
        pv: Array<Float>,
        batCharge: Array<Float>,
        grid: Array<Float>,
        batSoc: Array<Float>,
        dgPAc: Array<Float>,
        xCategories: Array<String>,
        hasDg: Boolean
    ): AAChartModel {
        val series = mutableListOf(
            lineSeries("Load", acLoad, "#1362FB", "W"),
            lineSeries("PV", pv, "#FFBB00", "W"),
            lineSeries("Battery", batCharge, "#00D0B2", "W"),
            lineSeries("Grid", grid, "#7A92FC", "W")
        )
        if (hasDg) {
            series.add(lineSeries("Generator", dgPAc, "#FF7D45", "W"))
        }
        series.add(lineSeries("SOC", batSoc, "#46B3FF", "%").yAxis(1))
        return AAChartModel()
            .chartType("spline")
            .categories(xCategories)
            .dataLabelsEnabled(false)
            .touchEventEnabled(true)
            .xAxisTickInterval(tickInterval(xCategories.size))
            .series(series.toTypedArray())
    }

    /**
     * Month or year revenue chart: profit in revenueUnit on the left axis, emission reductions in
     * emissionUnit on the right axis, as columns.
     */
    fun configureRevenueMonthChart(
        energySaving: Array<Float>,
        profit: Array<Float>,
        xCategories: Array<String>,
        revenueUnit: String,
        emissionUnit: String
    ): AAChartModel {
        return AAChartModel()
            .chartType("column")
            .categories(xCategories)
            .dataLabelsEnabled(false)
            .touchEventEnabled(true)
            .xAxisTickInterval(tickInterval(xCategories.size))
            .series(
                arrayOf(
                    columnSeries("Revenue", profit, "#1362FB", revenueUnit),
                    columnSeries("Emission reductions", energySaving, "#00D0B2", emissionUnit).yAxis(1)
                )
            )
    }

    /**
     * Month or year energy chart in kWh, all columns on one axis: load, PV, charge, discharge,
     * from grid, to grid (and generator). The caller sets the tooltip unit.
     */
    fun configureStatisticsMonthAnalysisChart(
        load: Array<Float>,
        pvLoad: Array<Float>,
        charge: Array<Float>,
        disCharge: Array<Float>,
        fromGrid: Array<Float>,
        toGrid: Array<Float>,
        dgEp: Array<Float>,
        categories: Array<String>,
        hasDg: Boolean
    ): AAChartModel {
        val series = mutableListOf(
            columnSeries("Load", load, "#1362FB"),
            columnSeries("PV", pvLoad, "#FFBB00"),
            columnSeries("Charge", charge, "#00D0B2"),
            columnSeries("Discharge", disCharge, "#3BCEFC"),
            columnSeries("From grid", fromGrid, "#7A92FC"),
            columnSeries("To grid", toGrid, "#C6DBF4")
        )
        if (hasDg) {
            series.add(columnSeries("Generator", dgEp, "#FF7D45"))
        }
        return AAChartModel()
            .chartType("column")
            .categories(categories)
            .dataLabelsEnabled(false)
            .touchEventEnabled(true)
            .xAxisTickInterval(tickInterval(categories.size))
            .series(series.toTypedArray())
    }

    /**
     * One charging session: charge voltage in V on the left axis, working power in kW on the
     * right axis, over the sample times.
     */
    fun configureEvChargerData(
        chgV: Array<Float>,
        power: Array<Float>,
        time: Array<String>
    ): AAChartModel {
        return AAChartModel()
            .chartType("spline")
            .categories(time)
            .dataLabelsEnabled(false)
            .touchEventEnabled(true)
            .xAxisTickInterval(tickInterval(time.size))
            .series(
                arrayOf(
                    lineSeries("Voltage", chgV, "#1362FB", "V"),
                    lineSeries("Power", power, "#00D0B2", "kW").yAxis(1)
                )
            )
    }

    /** About eight labels along the x axis, as the other charts of the app show. */
    private fun tickInterval(count: Int): Int = ceil(count / 8.0).toInt().coerceAtLeast(1)

    private fun lineSeries(name: String, data: Array<Float>, color: String, unit: String): AASeriesElement {
        return AASeriesElement()
            .name(name)
            .data(data)
            .color(color)
            .lineWidth(2)
            .yAxis(0)
            .tooltip(AATooltip().followTouchMove(false).valueDecimals(1).valueSuffix(unit))
            .marker(
                AAMarker().radius(0)
                    .states(AAMarkerStates().hover(AAMarkerHover().radius(8).radiusPlus(8).enabled(true)))
            )
    }

    private fun columnSeries(name: String, data: Array<Float>, color: String, unit: String? = null): AASeriesElement {
        return AASeriesElement()
            .name(name)
            .data(data)
            .color(color)
            .yAxis(0)
            .tooltip(AATooltip().followTouchMove(false).valueDecimals(2).valueSuffix(unit))
    }
}
