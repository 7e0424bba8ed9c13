/*
 * Builds the tile lists for the dashboard and greeting screens. Each call creates a new ArrayList,
 * so a caller can change its list without affecting others. The order of the entries matters
 * because DashBoardAdapter routes taps by index.
 */
package com.belroren.DashBoard

import com.belroren.R

class ImageText {
    companion object {
        /**
         * Index order fixes each tile's destination in DashBoardAdapter. Profile Upload 0 opens
         * ProfileActivity, E-Brochure 4 opens SectionActivity, Content Update 5 opens
         * WebviewContentActivity, and Training Material 8 opens TrainingMaterialActivity.
         */
        fun getVersionsList(): ArrayList<Dashboarpojo> {
            var arrayOfVersions = ArrayList<Dashboarpojo>()
            var version = Dashboarpojo(R.drawable.ic_business_man, "Profile Upload")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_borrow_, "Digital Card")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_rate, "Testimonial")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_gallery_, "Gallery")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_design, "E-Brochure")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_content_update, "Content Update")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_gift_card, "E-Greetings")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_gift_hand_present, "Personalize Greetings")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.training, "Training Material")
            arrayOfVersions.add(version)


            return arrayOfVersions
        }

        /**
         * Holds the same first six tiles at indices 0 to 5. With this list the adapter's branches
         * for positions 6 to 8 are never reached.
         */
        fun getVersionsListwithout(): ArrayList<Dashboarpojo> {
            var arrayOfVersions = ArrayList<Dashboarpojo>()
            var version = Dashboarpojo(R.drawable.ic_business_man, "Profile Upload")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_borrow_, "Digital Card")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_rate, "Testimonial")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_gallery_, "Gallery")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_design, "E-Brochure")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_content_update, "Content Update")
            arrayOfVersions.add(version)

            return arrayOfVersions
        }

        /**
         * Both greeting entries share the ic_content_update icon, so only the label tells them
         * apart.
         */
        fun greetingsArray(): ArrayList<Dashboarpojo> {
            var arrayOfVersions = ArrayList<Dashboarpojo>()
            var version = Dashboarpojo(R.drawable.ic_content_update, "Anniversary")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_content_update, "Birthday")
            arrayOfVersions.add(version)

            return arrayOfVersions
        }
        /**
         * Holds the same two entries as greetingsArray, in the same order, with "Other" appended
         * at index 2.
         */
        fun greetingsArrayOther(): ArrayList<Dashboarpojo> {
            var arrayOfVersions = ArrayList<Dashboarpojo>()
            var version = Dashboarpojo(R.drawable.ic_content_update, "Anniversary")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_content_update, "Birthday")
            arrayOfVersions.add(version)
            version = Dashboarpojo(R.drawable.ic_content_update, "Other")
            arrayOfVersions.add(version)

            return arrayOfVersions
        }
    }
}
