// Stand-in for DialogX's iOS style (its artifact is not served by any registry here): a valid
// DialogXStyle for DialogX.globalStyle. It reuses the served MaterialStyle's layouts and
// resources (the iOS layouts are not available), so dialogs look like the Material style.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
}
