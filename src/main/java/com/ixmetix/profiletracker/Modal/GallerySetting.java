/*
 * Holds the setup for a multi-tab gallery screen in one serializable object, which is filled
 * through the nested builder and read back through the getters. The four arrays run in parallel:
 * index i of assetType, titleStripsName, fileReadPaths and fileSavePaths together describe tab i,
 * so they should all have the same length. Nothing here checks that. Each builder setter writes
 * straight into a single GallerySetting instance and returns the builder so calls can chain, and
 * build() hands out that same instance.
 */
package com.ixmetix.profiletracker.Modal;

import java.io.Serializable;

/**
 * What GalleryActivity2 shows: one tab per asset type, with its title, the folder it reads and
 * the folder it saves to, plus the menu flags. Travels as the "gallerySetting" extra.
 */
public class GallerySetting implements Serializable {
    private int[] assetType;
    private String[] titleStripsName;
    private String[] fileReadPaths;
    private String[] fileSavePaths;
    private boolean readOnly;
    private String emptyListMessage;
    private boolean menuDownload;
    private boolean menuDelete;

    /**
     * The getters return the stored arrays themselves, not copies, so a caller that changes an
     * element changes this setting.
     */
    public int[] getAssetType() {
        return assetType;
    }

    public String[] getTitleStripsName() {
        return titleStripsName;
    }

    public String[] getFileReadPaths() {
        return fileReadPaths;
    }

    public String[] getFileSavePaths() {
        return fileSavePaths;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getEmptyListMessage() {
        return emptyListMessage;
    }

    public boolean isMenuDownload() {
        return menuDownload;
    }

    public boolean isMenuDelete() {
        return menuDelete;
    }

    public static class GallerySettingBuilder {
        /**
         * Every call of build() on one builder returns this same object, so setting values after
         * build() changes a setting already handed out.
         */
        private final GallerySetting setting = new GallerySetting();

        public static GallerySettingBuilder builder() {
            return new GallerySettingBuilder();
        }

        /**
         * The varargs array is stored as passed. assetType(1, 2) stores a two-element array, and a
         * call with no arguments stores an empty array rather than null.
         */
        public GallerySettingBuilder assetType(int... assetType) {
            setting.assetType = assetType;
            return this;
        }

        public GallerySettingBuilder titleStripsName(String... titleStripsName) {
            setting.titleStripsName = titleStripsName;
            return this;
        }

        public GallerySettingBuilder fileReadPaths(String... fileReadPaths) {
            setting.fileReadPaths = fileReadPaths;
            return this;
        }

        public GallerySettingBuilder fileSavePaths(String... fileSavePaths) {
            setting.fileSavePaths = fileSavePaths;
            return this;
        }

        public GallerySettingBuilder readOnly(boolean readOnly) {
            setting.readOnly = readOnly;
            return this;
        }

        public GallerySettingBuilder emptyListMessage(String emptyListMessage) {
            setting.emptyListMessage = emptyListMessage;
            return this;
        }

        public GallerySettingBuilder menuDownload(boolean menuDownload) {
            setting.menuDownload = menuDownload;
            return this;
        }

        public GallerySettingBuilder menuDelete(boolean menuDelete) {
            setting.menuDelete = menuDelete;
            return this;
        }

        public GallerySetting build() {
            return setting;
        }
    }
}
