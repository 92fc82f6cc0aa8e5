package com.sohu.focus.middleware.mode;

/**
 * One entry of a filter popup menu, built in code: label, state code, and whether it is the
 * current choice.
 */
public class StateMode {

    private String name;
    private int state;
    private boolean show;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
