/*
 * Gathers static helpers for string building, int arithmetic and a few small platform calls. None
 * keeps state, but the methods that take a builder change the builder passed in.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.dynamic.IObjectWrapper;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stateless static helpers that join strings and numbers, plus a few one-line wrappers around
 * preferences and parcels.
 */
public class StringHelper {

    /**
     * The sum uses int arithmetic, so a total above Integer.MAX_VALUE wraps to a negative number.
     */
    public static int sumFourInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * The third argument is the divisor. a*b is computed first and the division truncates toward
     * zero; for a=7, b=3, d=2, c=1 this gives 21/2 = 10, plus 1 is 11. A zero d throws
     * ArithmeticException.
     */
    public static int multiplyDivideAdd(int a, int b, int d, int c) {
        return a * b / d + c;
    }

    public static String concatStringInt(String a, int b) {
        return a + b;
    }

    /**
     * A null obj becomes the text "null"; any other obj adds its toString().
     */
    public static String concatWithObject(String a, Fragment obj, String b) {
        return a + obj + b;
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The result is everything in the builder, not just the two appended strings; with sb holding
     * "x", a="y" and b="z", the result is "xyz".
     */
    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThreeStrings(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * size only sets the initial capacity. The builder is returned unfinished, so callers can keep
     * appending.
     */
    public static StringBuilder newBuilderMixed(int size, String a, int b, String c, int d) {
        return new StringBuilder(size)
                .append(a)
                .append(b)
                .append(c)
                .append(d);
    }

    public static StringBuilder newBuilderWithString(String a) {
        return new StringBuilder().append(a);
    }

    /**
     * The message and cause go to c3, and then a new RemoteException is returned that carries
     * neither of them; callers must throw the returned value themselves.
     */
    public static RemoteException createRemoteException(String message, Throwable throwable) {
        e.c.b.b.b.l.a.c3(message, throwable);
        return new RemoteException();
    }

    /**
     * The Float is unboxed for putFloat, so a null value throws NullPointerException; apply()
     * writes asynchronously and reports no failure.
     */
    public static void putFloatAndApply(Float value, SharedPreferences.Editor editor, String key) {
        editor.putFloat(key, value).apply();
    }

    /**
     * Unlike the append methods above, this one and the next return nothing and leave the result
     * only in sb.
     */
    public static void appendStringLongString(StringBuilder sb, String a, long b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    public static void appendAllStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * The parcel is recycled after the binder is read, so the caller must not use the parcel
     * afterwards.
     */
    public static IObjectWrapper readBinderInterface(Parcel parcel) {
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * Unlike newBuilderMixed, this and the next two return the finished String; size is again only
     * a capacity.
     */
    public static String buildStringWithInt(int size, String a, int b) {
        return new StringBuilder(size)
                .append(a)
                .append(b)
                .toString();
    }

    public static String buildStringWithInts(int size, String a, int b, String c, int d) {
        return new StringBuilder(size)
                .append(a)
                .append(b)
                .append(c)
                .append(d)
                .toString();
    }

    public static String buildStringWithLong(int size, String a, long b, String c) {
        return new StringBuilder(size)
                .append(a)
                .append(b)
                .append(c)
                .toString();
    }
}
