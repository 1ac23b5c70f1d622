/*
 * Serializable config for a local-news header: a Healthy block of step and distance figures and a
 * list of menu entries, each with a resource id, name and icon. All state is private behind plain
 * getters and setters that store and return references unchanged. A list passed to
 * setMenuConfigList is therefore shared with the caller, not copied.
 */
package com.renlabex.cms.net.model.news;

import java.io.Serializable;
import java.util.List;

public class LocalNewsHeadConfig implements Serializable {

    /**
     * Both fields stay null until set, because the empty constructor assigns nothing.
     */
    private Healthy healthy;
    private List<HeadConfigMenu> menuConfigList;

    public LocalNewsHeadConfig() {
    }


    public Healthy getHealthy() {
        return healthy;
    }

    public void setHealthy(Healthy healthy) {
        this.healthy = healthy;
    }

    public List<HeadConfigMenu> getMenuConfigList() {
        return menuConfigList;
    }

    public void setMenuConfigList(List<HeadConfigMenu> menuConfigList) {
        this.menuConfigList = menuConfigList;
    }

    /**
     * As a static nested class it has no reference to an outer LocalNewsHeadConfig. Every figure
     * is held as a String, so callers must parse any numbers themselves.
     */
    public static class Healthy implements Serializable {

        private String todayStepNumber;
        private String bigCard;
        private String surplusStepNumber;
        private String kilometreNumber;

        public String getTodayStepNumber() {
            return todayStepNumber;
        }

        public void setTodayStepNumber(String todayStepNumber) {
            this.todayStepNumber = todayStepNumber;
        }

        public String getBigCard() {
            return bigCard;
        }

        public void setBigCard(String bigCard) {
            this.bigCard = bigCard;
        }

        public String getSurplusStepNumber() {
            return surplusStepNumber;
        }

        public void setSurplusStepNumber(String surplusStepNumber) {
            this.surplusStepNumber = surplusStepNumber;
        }

        public String getKilometreNumber() {
            return kilometreNumber;
        }

        public void setKilometreNumber(String kilometreNumber) {
            this.kilometreNumber = kilometreNumber;
        }
    }


    public static class HeadConfigMenu implements Serializable {
        private int resourcesId;
        private String name;
        private String icon;

        /**
         * Kept alongside the three-argument constructor because declaring any constructor removes
         * Java's implicit no-argument one. This one leaves resourcesId at 0 and both strings null.
         */
        public HeadConfigMenu() {
        }

        public HeadConfigMenu(int resourcesId, String name, String icon) {
            this.resourcesId = resourcesId;
            this.name = name;
            this.icon = icon;
        }

        public int getResourcesId() {
            return resourcesId;
        }

        public void setResourcesId(int resourcesId) {
            this.resourcesId = resourcesId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
