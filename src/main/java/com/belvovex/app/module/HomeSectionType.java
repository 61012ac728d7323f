/*
 * Lists the kinds of home screen sections and maps integer codes onto them.
 */
package com.belvovex.app.module;

public enum HomeSectionType{
        PRODUCTS_CAROUSAL_SECTION,
        FOOTER_SECTION,
        BANNER_CAROUSAL_SECTION,
        ICONS_CAROUSAL_SECTION,
        REC_ICONS_CAROUSAL_SECTION,
        EMPTY_SECTION,
        SEARCH_BOX_SECTION,
        APPTIMIZE_WIDGET_SECTION,
        ERROR_SECTION,
        LOGIN_BANNER;

        HomeSectionType() {
        }

        /**
         * Codes 0 to 9 follow declaration order, so the code matches ordinal(); 6 gives
         * SEARCH_BOX_SECTION and 9 gives LOGIN_BANNER.
         */
        public static HomeSectionType fromInteger(int x) {
            switch(x) {
                case 0:
                    return PRODUCTS_CAROUSAL_SECTION;
                case 1:
                    return FOOTER_SECTION;
                case 2:
                    return BANNER_CAROUSAL_SECTION;
                case 3:
                    return ICONS_CAROUSAL_SECTION;
                case 4:
                    return REC_ICONS_CAROUSAL_SECTION;
                case 5:
                    return EMPTY_SECTION;
                case 6:
                    return SEARCH_BOX_SECTION;
                case 7:
                    return APPTIMIZE_WIDGET_SECTION;
                case 8:
                    return ERROR_SECTION;
                case 9:
                    return LOGIN_BANNER;
            }
            // Any other code, negative or above 9, yields null, and callers must test for it
            // before using the result.
            return null;
        }
    }
