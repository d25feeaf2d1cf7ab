/*
 * Parses the inverter and BMS settings menus with fastjson into InvertsConfigTreeData and
 * BmsConfigTreeData. It reads the results through both Kotlin property names and Java getter and
 * setter names. In a menu, nav lists the pages, and data.config holds each page, whose items are
 * rows (inner arrays) of items. Fields the app fills itself, which are absent from the JSON, are
 * set and read back, and a sparse item shows the defaults of absent fields.
 */
package com.norratia.app.bean

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigTreeDataTest {

    /**
     * The first row's item fills nearly every field; the second row's item has only a code and an
     * actCode, so the absent ones can be checked.
     */
    private val menu = """
        {"code":200,"msg":"success",
         "nav":[{"menuCode":"energy","menuName":"{\"en\":\"Energy\"}"},{"menuCode":"grid","menuName":"Grid"}],
         "data":{"config":[{"menuCode":"energy","menuName":"Energy","items":[
           [{"id":7,"itemCode":"work_mode","itemName":"Mode","actCode":"P651","actCodeEnd":"P652","itemType":"2",
             "defVal":"[0,100]","optVal":[{"value":"1","en":"Self use"}],"onVal":"1","offVal":"0",
             "isDisplay":1,"isDisable":true,"isExpand":true,"isShowPwd":false,
             "extParams":{"isReadonly":true,"isLimitTime":false,"isDependNL":true},
             "listener":{"code":"other_item","show":"1"},
             "structure":[{"actCode":"P700","defFmt":"0.0"}]}],
           [{"itemCode":"grid_code","actCode":"P800"}]]}]}}
    """.trimIndent()

    @Test
    fun inverterMenuParsesIntoPagesRowsAndItems() {
        val tree = JSON.parseObject(menu, InvertsConfigTreeData::class.java)
        assertEquals(listOf("energy", "grid"), tree.nav!!.map { it.menuCode })
        // A menuName that is itself JSON is kept as the raw string.
        assertEquals("{\"en\":\"Energy\"}", tree.nav[0].menuName)
        val page = tree.data!!.config!![0]
        // Two inner arrays in items give two rows.
        assertEquals(2, page.items.size)
        val item = page.items[0][0]
        // Kotlin property form
        assertEquals(7, item.id)
        assertEquals("P651", item.actCode)
        assertEquals("P652", item.actCodeEnd)
        assertEquals(1, item.isDisplay)
        assertTrue(item.isDisable)
        assertEquals(true, item.isExpand)
        assertEquals(false, item.isShowPwd)
        assertTrue(item.extParams.isReadonly)
        assertFalse(item.extParams.isLimitTime)
        // isDependNL is reached as a method here, not as a property.
        assertTrue(item.extParams.isDependNL())
        assertEquals("other_item", item.listener.code)
        assertEquals("0.0", item.structure[0].defFmt)
        // optVal is converted back to JSON to read the first option's value, "1".
        assertEquals("1", (JSON.toJSON(item.optVal) as JSONArray).getJSONObject(0).getString("value"))
        // Java getter/setter form, and the app-filled fields
        assertEquals("work_mode", item.getItemCode())
        item.setReadVal("42")
        // isShowing and needSpecialTip are not in the JSON; the app sets them.
        item.isShowing = true
        item.needSpecialTip = true
        assertEquals("42", item.readVal)
        assertTrue(item.isShowing())
        assertTrue(item.isNeedSpecialTip)
        // An item without listener gets null, and one without isDisable reads false.
        assertNull(page.items[1][0].listener)
        assertFalse(page.items[1][0].isDisable())
    }

    @Test
    fun bmsMenuParsesWithTheSameShape() {
        // The BMS item carries an itemId and a cmdStr that the inverter item lacks, while its
        // pages, rows and items nest the same way.
        val tree = JSON.parseObject(
            """{"nav":[{"menuCode":"basic","menuName":"Basic"}],"data":{"config":[{"menuCode":"basic","items":
               [[{"id":3,"itemId":12,"itemCode":"max_current","actCode":"B010","cmdStr":"0300#0200#1#",
                  "isDisplay":0,"extParams":{"isReadonly":true},"listener":{"code":"c","show":"0"}}]]}]}}""",
            BmsConfigTreeData::class.java
        )
        assertEquals("Basic", tree.nav[0].getMenuName())
        val item = tree.data.config[0].items[0][0]
        assertEquals(12, item.itemId)
        assertEquals("0300#0200#1#", item.cmdStr)
        assertTrue(item.extParams.isReadonly)
        assertEquals("0", item.listener.show)
        // replyString is not in the JSON; the app fills it in.
        item.replyString = "0000"
        item.setItemName("Max")
        assertEquals("0000", item.getReplyString())
        assertEquals("Max", item.itemName)
    }
}
