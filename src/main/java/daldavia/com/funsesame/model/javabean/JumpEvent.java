package daldavia.com.funsesame.model.javabean;

/**
 * EventBus message naming the screen to go to, e.g. "MainActivity" for the home tab.
 */
public class JumpEvent {
    private String mMsg;

    public JumpEvent(String msg) {
        this.mMsg = msg;
    }

    public String getmMsg() {
        return mMsg;
    }
}
