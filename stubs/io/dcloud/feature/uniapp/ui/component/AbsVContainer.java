// Stand-in for DCloud's uni-app SDK (the host, served by no registry): the parent container of
// a component.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
