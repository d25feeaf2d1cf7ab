/*
 * Tracks an upgrade task's ID plus its step and overall progress, all held as strings.
 */
package com.norratia.app.bean

import java.io.Serializable

class ChargerOTAProgress : Serializable {

    // 任务ID
    var taskId : String = ""

    // 步骤名称
    var stepName : String = ""

    // 步骤进度
    var stepProgress : String = ""

    // 任务进度
    var taskProgress : String = ""
}
