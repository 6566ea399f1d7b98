/*
 * Converts a feet-and-inches string such as 8' 5 3/4" into a float count of inches, and scales a
 * value by a fixed factor. converter first counts the apostrophes, double quotes, slashes and
 * spaces, then picks a branch. With one foot mark, the number before it is multiplied by 12, and
 * whole inches and a fraction are added when one inch mark follows. With no foot mark and one inch
 * mark, only the inch part is parsed. The counts, parts and result are kept in instance fields
 * that each call overwrites.
 */
package com.ralbelor.excavation.Plugins;

import android.util.Log;
import android.view.View;

public class AmericanConverter {
    /**
     * Occurrence counts of ', ", / and space, recomputed on the inch part inside each branch.
     */
    int fsize, insize, slashsize, spacesize;

    final String LOG_TAG = "myLogs";

    String foot, inch, iks, igrek, finch;
    /**
     * x and y hold a fraction's numerator and denominator, and output collects the running total
     * in inches.
     */
    float  foots, inchs, inchsp, x, y, output;

    public float converter (View view, String input  ) {
        // Reset because output persists between calls. Empty input returns 0.
        output = 0;

        if(input.length() != 0){

            // The limit of -1 keeps trailing empty strings, so pieces minus one equals the
            // occurrences. For example, 8' splits into two pieces, giving a count of 1.
            fsize = input.split("'",-1).length;
            fsize = fsize-1;
            Log.d(LOG_TAG, "foot = " + String.valueOf(fsize));
            insize = input.split("\"",-1).length;
            insize = insize-1;
            Log.d(LOG_TAG, "inch = " + String.valueOf(insize));

            slashsize = input.split("/",-1).length;
            slashsize = slashsize-1;
            Log.d(LOG_TAG, "slash = " + String.valueOf(slashsize));

            // Trimming first keeps leading and trailing blanks out of the space count.
            input = input.trim();
            spacesize = input.split(" ",-1).length;
            spacesize =spacesize -1;
            Log.d(LOG_TAG, "space = " + String.valueOf(spacesize));
            // 8' 5" 3/2"

            if (fsize==1){
                // Without a limit, trailing empties are dropped, so foot1[1] exists only when text
                // follows the foot mark. That is the case when insize is 1.
                final String[] foot1 = input.split("'");
                float feet = Float.valueOf(foot1[0]);
                output = feet*12;
                Log.d(LOG_TAG, String.valueOf(feet));
                if (insize == 1){
                    foot1[1] = foot1[1].trim();
                    final String[] inch1 = foot1[1].split("\"");
                    inch1[0]=inch1[0].trim();

                    // Recounted on the inch text alone, so the space between the feet and inches
                    // parts is not counted.
                    spacesize = inch1[0].split(" ",-1).length;
                    spacesize = spacesize - 1;

                    slashsize = inch1[0].split("/",-1).length;
                    slashsize = slashsize - 1;

                    // Adds the whole inches before the space. For 8' 5 3/4" the total is 96 + 5 =
                    // 101.
                    if (spacesize==1){
                        final String[] space = inch1[0].split(" ");
                        inchsp = Float.valueOf(space[0]);
                        output = output + inchsp;
                    }
                    // Runs after the previous block, so only the fraction is added here. Tracing
                    // 8' 5 3/4": 101 + 3/4 = 101.75.
                    if (spacesize ==1 & slashsize==1) {

                        final String[] sl = inch1[0].split(" ");
                        sl[1] = sl[1].trim();

                        String[] spacesl = sl[1].split("/");
                        x = Float.valueOf(spacesl[0].trim());

                        y = Float.valueOf(spacesl[1].trim());

                        output = output + x/y;
                    }
                    if (slashsize==1 & spacesize==0) {
                        Log.d(LOG_TAG, "ebanii slash opyat");
                        String[] spacesl = inch1[0].split("/");
                        x = Float.valueOf(spacesl[0].trim());
                        y = Float.valueOf(spacesl[1].trim());

                        output = output + x/y;
                    }

                    if (spacesize==0&slashsize==0){
                        inchs = Float.valueOf(inch1[0]);
                        Log.d(LOG_TAG, String.valueOf(inchs));
                        output =  output + inchs;
                    }
                }

            }

            // Inches only. For 2 1/2" the result is 2 + 1/2 = 2.5, and for 3/4" it is 0.75.
            if (fsize==0&insize==1) {

                final String[] slashinch = input.split("\"");
                slashinch[0] = slashinch[0].trim();

                spacesize = slashinch[0].split(" ",-1).length;
                spacesize = spacesize - 1;

                slashsize = slashinch[0].split("/",-1).length;
                slashsize = slashsize - 1;

                if(spacesize==0&slashsize==0){
                    inchs = Float.valueOf(slashinch[0]);
                    Log.d(LOG_TAG, "sp0, sL0, inch = " + String.valueOf(inchs));
                    output =inchs;
                }
                if (spacesize ==1 & slashsize==1) {

                    final String[] sl = slashinch[0].split(" ");
                    sl[0]=sl[0].trim();
                    inchsp = Float.valueOf(sl[0]);
                    output = output + inchsp;

                    sl[1] = sl[1].trim();

                    String[] spacesl = sl[1].split("/");
                    x = Float.valueOf(spacesl[0].trim());

                    y = Float.valueOf(spacesl[1].trim());

                    output = output + x/y;
                }
                if (slashsize==1&spacesize==0) {
                    Log.d(LOG_TAG, "ebanii slash opyat");
                    String[] spacesl = slashinch[0].split("/");
                    x = Float.valueOf(spacesl[0].trim());
                    y = Float.valueOf(spacesl[1].trim());

                    output = output + x/y;
                }

                Log.d(LOG_TAG, "sp=" + String.valueOf(spacesize) +"  sl="+ String.valueOf(slashsize));
            }

        }

        return output;
    }


    /**
     * Multiplies by a fixed constant and also stores the product in the shared output field.
     */
    public float ftpints(View view, Float value  ) {
      output = (float) (value*59.844155844156);

        return output;
    }
}
