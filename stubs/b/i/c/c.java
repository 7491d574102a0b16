// Stand-in for a shrunk library class (b.i.c.c) that no served library could be matched to:
// AppManager switches that library's fonts-update worker off by clearing its static flag e. Nothing
// else in the app reads the flag; the stand-in only holds it.
package b.i.c;

public class c {
    public static boolean e = true;
}
