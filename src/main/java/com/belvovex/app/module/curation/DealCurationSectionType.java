/*
 * Lists the twenty kinds of deal curation sections and maps integer codes onto them.
 */
package com.belvovex.app.module.curation;

public enum DealCurationSectionType{
        BIG_CAMPAIGN_SECTION,
        SINGLE_TAG_ROW_SECTION,
        ITEM_SECTION,
        SMALL_CAMPAIGN_SECTION,
        CAMPAIGN_GRID_SECTION,
        FEATURED_TAGS_GRID_SECTION,
        FEATURED_UNITS_GRID_SECTION,
        FEATURED_UNITS_CAROUSAL_SECTION,
        CAMPAIGN_COUNTDOWN_SECTION,
        UNIT_GRID_SECTION,
        UNIT_LIST_SECTION,
        SINGLE_TAG_GRID_SECTION,
        SORT_VIEW_TYPE_SECTION,
        FLOATING_TAGS_SECTION,
        ADVERTISEMENT_BANNER_SECTION,
        COLLECTIONS_CAROUSAL_SECTION,
        TAGS_CAROUSAL_SECTION,
        PRODUCTS_GRID_SECTION,
        NARROW_CAMPAIGN_SECTION,
        REC_VIEW;

        DealCurationSectionType() {
        }

    /**
     * Codes 0 to 19 follow declaration order, so each code equals the constant's ordinal(); for
     * example 12 gives SORT_VIEW_TYPE_SECTION and 19 gives REC_VIEW. Adding a constant anywhere
     * but the end would shift the ordinals of the later constants, while the cases below would
     * still return the constant they name.
     */
    public static DealCurationSectionType fromInteger(int x) {
        switch(x) {
            case 0:
                return BIG_CAMPAIGN_SECTION;
            case 1:
                return SINGLE_TAG_ROW_SECTION;
            case 2:
                return ITEM_SECTION;
            case 3:
                return SMALL_CAMPAIGN_SECTION;
            case 4:
                return CAMPAIGN_GRID_SECTION;
            case 5:
                return FEATURED_TAGS_GRID_SECTION;
            case 6:
                return FEATURED_UNITS_GRID_SECTION;
            case 7:
                return FEATURED_UNITS_CAROUSAL_SECTION;
            case 8:
                return CAMPAIGN_COUNTDOWN_SECTION;
            case 9:
                return UNIT_GRID_SECTION;
            case 10:
                return UNIT_LIST_SECTION;
            case 11:
                return SINGLE_TAG_GRID_SECTION;
            case 12:
                return SORT_VIEW_TYPE_SECTION;
            case 13:
                return FLOATING_TAGS_SECTION;
            case 14:
                return ADVERTISEMENT_BANNER_SECTION;
            case 15:
                return COLLECTIONS_CAROUSAL_SECTION;
            case 16:
                return TAGS_CAROUSAL_SECTION;
            case 17:
                return PRODUCTS_GRID_SECTION;
            case 18:
                return NARROW_CAMPAIGN_SECTION;
            case 19:
                return REC_VIEW;
        }
        // Codes outside 0 to 19, such as 20 or -1, fall through to null.
        return null;
    }
    }
