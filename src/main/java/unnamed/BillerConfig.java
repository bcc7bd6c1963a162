package unnamed;

import org.json.JSONObject;

/**
 * One biller's form configuration as the server sends it (DyanmicActivity builds its form from it):
 * the number and amount fields, and up to ten extra fields, each shown or not, of a kind (textbox,
 * textboxmultiline, dropdown, file), with a label, an input type and a mandatory flag.
 */
public class BillerConfig {

    private final JSONObject o;

    public BillerConfig(JSONObject o) {
        this.o = o;
    }

    private String s(String key) {
        return o.optString(key, "");
    }

    public String getOperatorCode() {
        return s("operatorcode");
    }

    public String getIsEnabled() {
        return s("isenabled");
    }

    public String getNumberLabel() {
        return s("numberlabel");
    }

    public int getNumberMinLength() {
        return o.optInt("numberminlength", 1);
    }

    public int getNumberMaxLength() {
        return o.optInt("numbermaxlength", 9);
    }

    public String getNumberInputType() {
        return s("numberinputtype");
    }

    public String getAmountLabel() {
        return s("amountlabel");
    }

    public int getAmountMin() {
        return o.optInt("amountmin", 1);
    }

    public int getAmountMax() {
        return o.optInt("amountmax", 100000);
    }

    public String getIsFixedAmount() {
        return s("isfixedamount");
    }

    public String getFixedAmount() {
        return s("fixedamount");
    }

    public String getNoteLabel() {
        return s("notelabel");
    }

    public boolean isBillFetchEnabled() {
        return o.optBoolean("billfetch", false);
    }

    public String getShowField1() {
        return s("showfield1");
    }

    public String getField1Type() {
        return s("field1type");
    }

    public String getField1Label() {
        return s("field1label");
    }

    public String getField1InputType() {
        return s("field1inputtype");
    }

    public boolean isField1Mandatory() {
        return o.optBoolean("field1mandatory", false);
    }

    public String getShowField2() {
        return s("showfield2");
    }

    public String getField2Type() {
        return s("field2type");
    }

    public String getField2Label() {
        return s("field2label");
    }

    public String getField2InputType() {
        return s("field2inputtype");
    }

    public boolean isField2Mandatory() {
        return o.optBoolean("field2mandatory", false);
    }

    public String getShowField3() {
        return s("showfield3");
    }

    public String getField3Type() {
        return s("field3type");
    }

    public String getField3Label() {
        return s("field3label");
    }

    public String getField3InputType() {
        return s("field3inputtype");
    }

    public boolean isField3Mandatory() {
        return o.optBoolean("field3mandatory", false);
    }

    public String getShowField4() {
        return s("showfield4");
    }

    public String getField4Type() {
        return s("field4type");
    }

    public String getField4Label() {
        return s("field4label");
    }

    public String getField4InputType() {
        return s("field4inputtype");
    }

    public boolean isField4Mandatory() {
        return o.optBoolean("field4mandatory", false);
    }

    public String getShowField5() {
        return s("showfield5");
    }

    public String getField5Type() {
        return s("field5type");
    }

    public String getField5Label() {
        return s("field5label");
    }

    public String getField5InputType() {
        return s("field5inputtype");
    }

    public boolean isField5Mandatory() {
        return o.optBoolean("field5mandatory", false);
    }

    public String getShowField6() {
        return s("showfield6");
    }

    public String getField6Type() {
        return s("field6type");
    }

    public String getField6Label() {
        return s("field6label");
    }

    public String getField6InputType() {
        return s("field6inputtype");
    }

    public boolean isField6Mandatory() {
        return o.optBoolean("field6mandatory", false);
    }

    public String getShowField7() {
        return s("showfield7");
    }

    public String getField7Type() {
        return s("field7type");
    }

    public String getField7Label() {
        return s("field7label");
    }

    public String getField7InputType() {
        return s("field7inputtype");
    }

    public boolean isField7Mandatory() {
        return o.optBoolean("field7mandatory", false);
    }

    public String getShowField8() {
        return s("showfield8");
    }

    public String getField8Type() {
        return s("field8type");
    }

    public String getField8Label() {
        return s("field8label");
    }

    public String getField8InputType() {
        return s("field8inputtype");
    }

    public boolean isField8Mandatory() {
        return o.optBoolean("field8mandatory", false);
    }

    public String getShowField9() {
        return s("showfield9");
    }

    public String getField9Type() {
        return s("field9type");
    }

    public String getField9Label() {
        return s("field9label");
    }

    public String getField9InputType() {
        return s("field9inputtype");
    }

    public boolean isField9Mandatory() {
        return o.optBoolean("field9mandatory", false);
    }

    public String getShowField10() {
        return s("showfield10");
    }

    public String getField10Type() {
        return s("field10type");
    }

    public String getField10Label() {
        return s("field10label");
    }

    public String getField10InputType() {
        return s("field10inputtype");
    }

    public boolean isField10Mandatory() {
        return o.optBoolean("field10mandatory", false);
    }
}
