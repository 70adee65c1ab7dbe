package android.support.v4.content;

/** Stand-in for the old support library's ContextCompat (Google's repository only): ActivityCompat's superclass. */
public class ContextCompat {
}
