/*
 * Source-only annotation that limits an int method, field or parameter to the four Typeface style
 * constants for lint checks. It is not kept at run time.
 */
package cn.meltavex.verifyedittext;

import android.graphics.Typeface;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@IntDef({Typeface.NORMAL, Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC})
public @interface TypeFaceInt {

}
