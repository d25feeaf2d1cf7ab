// Stand-in for com.app.hubert.guide.model.RelativeGuide (NewbieGuide, not served by a registry here): a layout placed beside a highlight; the app passes none.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
