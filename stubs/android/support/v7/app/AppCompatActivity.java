package android.support.v7.app;

/**
 * Stands in for the old support library's AppCompatActivity (not served; the build uses androidx):
 * Chuck's screens (BaseChuckActivity, which its request notification asks whether it is in front)
 * extend it. It is androidx's AppCompatActivity under the old name.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
