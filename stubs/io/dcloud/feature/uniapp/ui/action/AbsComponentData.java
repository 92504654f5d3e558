// Stand-in for the uni-app host: what the page says of a component.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
