// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the data a component is
// created from.
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
}
