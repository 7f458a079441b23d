package com.mirabex.tunekast3.controllers;

/**
 * Holds the contract of the item that the current-playing cell shows and broadcasts.
 */
public class CurrentMasterFactory {

    /**
     * Each getter gives one field of the current-playing cell's broadcast; BlockData answers them
     * from its JSON.
     */
    public interface CurrentPlayingDisplayableItem {

        String playDisplayableGetCellAtmType();

        String playDisplayableGetCellAtmUrl();

        String playDisplayableGetTitle();

        String playDisplayableGetDescription();

        String playDisplayableGetCellImageUrl();

        String playDisplayableGetCellImageMd5();
    }
}
