package com.norratia.app.bean

import java.io.Serializable

class UpgradeFwInfo : Serializable {
    var parallelFlag:Int = 0 //0:单机，1:并机 , 2:蓝牙
    var fileName:String = "" //升级文件名称
    var fileVersion:String = "" //升级文件版本
    var fileType:String = "" //升级文件类型, 全升:FULL, 升级包:UPGRADE
    var fileCategory:String = "" //升级文件归属, 安规pcs 传input，后级pcs传output，皆不传值
    var ossUrl:String = "" //升级文件链接
    var sosVersion:String = ""
    /**
     * Both start as a new InvInfo, so they are non-null even when unset.
     */
    var IVT_SAFETY = InvInfo()
    var IVT_MASTER = InvInfo()
}
