package com.norratia.app.ui.dialog

import android.app.Dialog
import com.blankj.utilcode.util.ActivityUtils
import com.norratia.app.R

/**
 * Base of the app's dialogs. Built on whichever activity is on top at construction, so callers
 * pass no context; construct one only while an activity is showing.
 */
abstract class BaseDialog : Dialog(ActivityUtils.getTopActivity(), R.style.CommonDialog)
