package com.ur.dashboardserver;

/**
 * Stand-in for the host program's DashBoardAction extension point: one dashboard command. The
 * {@link DashboardServer} hands a line to the first action whose {@link #canHandleMessage} accepts it
 * and replies with what {@link #execute} returns.
 */
public interface DashBoardAction {

    boolean canHandleMessage(String input);

    String execute(String input);

    /**
     * An action for one fixed command text.
     */
    abstract class Base implements DashBoardAction {

        private final ScriptActionDefinitionParser command;

        protected Base(String command) {
            this.command = new ScriptActionDefinitionParser(command);
        }

        @Override
        public boolean canHandleMessage(String input) {
            return command.isMatch(input);
        }
    }
}
