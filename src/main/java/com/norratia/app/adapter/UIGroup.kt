package com.norratia.app.adapter

import com.norratia.app.bean.InvertsConfigTreeData

/**
 * One group of rows for InvertConfigGroupAdapter.setData.
 */
class UIGroup(var items: MutableList<InvertsConfigTreeData.DataDTO.ItemsDTO> = mutableListOf())
