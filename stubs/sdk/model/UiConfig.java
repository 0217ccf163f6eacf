// Stand-in for UpdateAppUtils (not served by any registry here): the dialog look. Only the type
// name is kept; the stand-in always shows the same plain dialog.
package model;

public class UiConfig {
    private String uiType = "SIMPLE";

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiType() {
        return uiType;
    }
}
