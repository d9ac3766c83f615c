/*
 * Carries one boolean flag, set at construction and read through isChange.
 */
package com.tm0755.app.hotel.event;

public class RewardEvent {
    boolean isChange;

    public RewardEvent(boolean isChange){
        this.isChange=isChange;
    }

    public boolean isChange(){
        return isChange;
    }
}
