/*
 * Stand-in for com.jmedeisis.bugstick.JoystickListener, which no registry here serves.
 */
package com.jmedeisis.bugstick;

public interface JoystickListener {

    void onDown();

    /** degrees counter-clockwise from the right; offset from 0 at the centre to 1 at the rim. */
    void onDrag(float degrees, float offset);

    void onUp();
}
