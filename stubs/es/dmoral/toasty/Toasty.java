// Stand-in for the Toasty library (es.dmoral.toasty, GrenderG/Toasty; not served by Maven Central).
// Only success(...) is used: it returns a plain Android Toast with the message.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {
    public static Toast success(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
