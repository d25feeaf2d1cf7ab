/*
 * Checks the series MixedChartComposer builds for the power chart and the monthly statistics
 * chart, and that the generator series is added only when the last argument is true.
 */
package com.norratia.app.utils

import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AAChartModel
import com.norratia.app.ui.widgets.AAChartCoreLib.AAChartCreator.AASeriesElement
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MixedChartComposerTest {

    /**
     * Each series entry is cast to AASeriesElement to read its data and its y axis.
     */
    private fun series(model: AAChartModel) = model.series.map { it as AASeriesElement }

    private fun values(vararg v: Float) = v.toTypedArray()

    @Test
    fun generatorSeriesIsAddedOnlyWhenTheStationHasOne() {
        val load = values(1f, 2f)
        val dg = values(7f, 8f)
        val soc = values(50f, 60f)
        val x = arrayOf("00:00", "00:15")

        // The same load array fills all four power inputs, so the generator series can be told
        // apart by its data alone.
        val plain = series(MixedChartComposer.configurePowerAnalysisChart(load, load, load, load, soc, dg, x, false))
        val withDg = series(MixedChartComposer.configurePowerAnalysisChart(load, load, load, load, soc, dg, x, true))
        assertEquals(5, plain.size)
        assertEquals(6, withDg.size)
        // contentEquals compares the Float arrays element by element, so exactly one series
        // carries the generator values.
        assertEquals(1, withDg.count { it.data.contentEquals(dg) })
        assertEquals(0, plain.count { it.data.contentEquals(dg) })
        // The SOC is the one series on the right (percent) axis.
        val right = withDg.filter { it.yAxis == 1 }
        assertEquals(1, right.size)
        assertArrayEquals(soc, right[0].data)

        // Statistics take six arrays before the generator one; the generator series goes last,
        // giving 6 series without it and 7 with it.
        val stats = MixedChartComposer.configureStatisticsMonthAnalysisChart(load, load, load, load, load, load, dg, x, false)
        val statsDg = MixedChartComposer.configureStatisticsMonthAnalysisChart(load, load, load, load, load, load, dg, x, true)
        assertEquals(6, series(stats).size)
        assertEquals(7, series(statsDg).size)
        assertArrayEquals(dg, series(statsDg).last().data)
    }
}
