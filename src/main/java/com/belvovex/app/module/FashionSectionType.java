/*
 * Lists the kinds of fashion screen sections and turns integer codes into them.
 */
package com.belvovex.app.module;

public enum FashionSectionType{
        VIRTUAL_CATEGORY_SECTION,
        SUB_CATEGORIES_SECTION,
        SINGLE_CAMPAIGN_SECTION,
        BRAND_SECTION,
        HEADER_SECTION,
        COMPLEX_CAMPAIGN_SECTION,
        COLLECTIONS_CAROUSAL_SECTION;

        FashionSectionType() {
        }

        /**
         * Codes 0 to 6 follow declaration order, so 4 gives HEADER_SECTION and 6 gives
         * COLLECTIONS_CAROUSAL_SECTION.
         */
        public static FashionSectionType fromInteger(int x) {
            switch(x) {
                case 0:
                    return VIRTUAL_CATEGORY_SECTION;
                case 1:
                    return SUB_CATEGORIES_SECTION;
                case 2:
                    return SINGLE_CAMPAIGN_SECTION;
                case 3:
                    return BRAND_SECTION;
                case 4:
                    return HEADER_SECTION;
                case 5:
                    return COMPLEX_CAMPAIGN_SECTION;
                case 6:
                    return COLLECTIONS_CAROUSAL_SECTION;
            }
            // Codes outside 0 to 6 return null rather than throwing.
            return null;
        }
    }
