package com.norratia.app.ui.widgets;

import com.bin.david.form.data.style.FontStyle;

/**
 * Text style of the record tables' title and content cells. The screens set its text colour and
 * alignment; the size stays the table's default.
 */
public class CustomFontStyle extends FontStyle {
}
