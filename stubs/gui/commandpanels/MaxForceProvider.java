// Stand-in for the host program's type: the host's command panels ask it for the largest tool
// force (in newtons) a program may request; the safety bundle answers from its force limit.
package gui.commandpanels;

public interface MaxForceProvider {
    double getMaxForce();
}
