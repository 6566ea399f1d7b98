/*
 * Static geometry helpers for volumes of spherical segments, cylinders, cones, frustums and
 * rectangular frustums, plus a count of divisions. Each works in double and narrows the result to
 * float.
 */
package com.ralbelor.excavation.Plugins;

public final class SolveSupport {

    static float pi = (float) Math.PI;

    public static float sphr(float l, float H){
        // Returns l/2 + H²/(8l). An l of 0 divides by zero and gives infinity or NaN.
        return (float) (l/2 + Math.pow(H,2)/(8*l));
    }

    /*Объём цилиндра с верхним сферическим сегментом*/
    public static float volcilsph(float R, float H, float h, float D){

        return (float) (Math.pow(D/2,2)*pi*H + Math.pow(R,2)*pi*( h - R/3));
    }

    public static float volsph(float R, float H){

        return (float) (Math.pow(R,2)*pi) * ( H - R/3);
    }

    public static float volslcone(float H, float R, float r){
        // r-R+R reduces to r, so this is the frustum volume πH(r² + R² + rR)/3. For H=3, R=1, r=2
        // it gives 7π ≈ 21.99.
        return (float) (H*pi*(Math.pow(r-R+R,2) + Math.pow(R,2) + (r-R+R)*R)/3);
    }

    public static float llslcone(float a, float R, float r, float L){
        // The top radius is interpolated linearly from R toward r as L/a, and the frustum of
        // height L is taken. An a of 0 divides by zero.
        return (float) (L*pi*(Math.pow((r-R)*(L/a)+R,2) + Math.pow(R,2) + ((r-R)*(L/a)+R)*R)/3);
    }

    public static float sphh1(float R, float H){
        return (float) (Math.pow(R,2)*pi*(H-R/3.0));
    }

    public static float sphh2(float R, float H2, float altA, float a, float c){
        return  (float) ((float) (Math.pow(a/2.0,2)*pi*(R-H2)) + Math.pow(H2,2)*pi*(c - H2/3.0));
    }

    public static float coneh1(float a, float c, float Diameter){
        return  (float) ((double) (a/c)*(a/c)*pi*Diameter*a/3.0);
    }

    public static float coneh2(float a, float c, float Diameter){
        return (float) (Diameter*pi*(a-c)+Diameter*pi*c/3.0);
    }

    public static float pyramh1(float a, float b, float c, float d, float e, float f){
        double ratio = a/b;
        // Both sides of the lower rectangle are interpolated by a/b, then the prismoid rule h(A1 +
        // A2 + √(A1·A2))/3 is applied.
        double lower = ((e-c)*ratio + c) * (ratio*(f-d) + d);
        double upper = c*d;
        return (float) (a*(lower + upper + Math.sqrt(lower*upper))/3.0);
    }

    public static float pyramh2(float a, float b, float c, float d, float e, float f){
        return  (float) ((a-b)*(e*f) + b*((c*d) + (e*f) + Math.sqrt(e*f*c*d))/3.0);
    }

    /**
     * Counts the whole steps of length l that fit strictly inside a. For a=11, l=2, c=5.5 gives 5.
     * For a=10, l=2, the exact 5 gives 4.
     */
    public static int gkl (float a, float l){
        float c = a/l;
        int d = (int) c;
        if(c-d == 0){
            return (int) (c-1);
        } else {
            return d;
        }
    }

}
