/*
 * Supplies the three dashboard tiles for this section, each pairing a drawable with a label. The
 * companion getter builds a new list on every access, so a caller can change the list it gets
 * without affecting later reads.
 */
package com.belroren.OnlineCorporate

import com.belroren.DashBoard.Dashboarpojo
import com.belroren.R

class cDataClass {

    companion object{
        val versionsList:ArrayList<Dashboarpojo>
            get() {
                val cList =
                    ArrayList<Dashboarpojo>()
                cList.add(
                    Dashboarpojo(
                        R.drawable.ic_poster,
                        "E-Brochure ")
                )

                cList.add(
                    Dashboarpojo(
                        R.drawable.ic_gift_card,
                        "E-Greetings")
                )

                cList.add(
                    Dashboarpojo(
                        R.drawable.ic_gift_hand_present,
                        "Personalize Greetings")
                )

                return cList
            }
    }
}
