/*
 * Lists the kinds of brand page sections and turns plain integer codes into them.
 */
package com.belvovex.app.module;

public enum BrandPageSectionType{
        PRODUCTS_CAROUSAL_SECTION,
        TEXT_SECTION,
        BANNER_SECTION,
        SMALL_BANNER_SECTION,
        BANNER_CAROUSAL_SECTION,
        LARGE_ICONS_CAROUSAL_SECTION,
        SMALL_ICONS_CAROUSAL_SECTION,
        REC_ICONS_CAROUSAL_SECTION,
        EMPTY_SECTION,
        ERROR_SECTION;

        BrandPageSectionType() {
        }

        /**
         * Codes 0 to 9 map to the constants in declaration order, so a code equals that constant's
         * ordinal(); for example 3 gives SMALL_BANNER_SECTION and 9 gives ERROR_SECTION.
         */
        public static BrandPageSectionType fromInteger(int x) {
            switch(x) {
                case 0:
                    return PRODUCTS_CAROUSAL_SECTION;
                case 1:
                    return TEXT_SECTION;
                case 2:
                    return BANNER_SECTION;
                case 3:
                    return SMALL_BANNER_SECTION;
                case 4:
                    return BANNER_CAROUSAL_SECTION;
                case 5:
                    return LARGE_ICONS_CAROUSAL_SECTION;
                case 6:
                    return SMALL_ICONS_CAROUSAL_SECTION;
                case 7:
                    return REC_ICONS_CAROUSAL_SECTION;
                case 8:
                    return EMPTY_SECTION;
                case 9:
                    return ERROR_SECTION;
            }
            // Any other code, such as -1 or 10, ends here with null, so a caller must check the
            // result before switching on it, since a switch on null throws.
            return null;
        }
    }
