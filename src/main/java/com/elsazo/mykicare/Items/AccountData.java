/*
 * Builds an account model from a server JSON object with Gson: the "childs" array becomes a list
 * of Child, "thermo" a list of Thermo, and "setup" a SetupInfo. The raw text of the thermo array
 * is also kept and returned by getThermosJSON. Child entries are rewritten before Gson reads them,
 * so weight and height are always present as strings with dot decimals.
 */
package com.elsazo.mykicare.Items;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountData implements Serializable {

    ArrayList<Child> children;
    ArrayList<Thermo> thermos;
    SetupInfo setupInfo;
    String thermosStr;

    public ArrayList<Child> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Child> children) {
        this.children = children;
    }

    public ArrayList<Thermo> getThermos() {
        return thermos;
    }

    public String getThermosJSON(){
        return thermosStr;
    }

    public void setThermos(ArrayList<Thermo> thermos) {
        this.thermos = thermos;
    }

    public AccountData(JSONObject account) {

        // Empty weight or height strings become "-1" by text replacement on the serialized array.
        // A missing "childs" array serializes as "null", which makes the JSONArray parse below
        // throw.
        String s = String.valueOf(account.optJSONArray("childs"))
                .replaceAll("\"bday\":\"\"", "\"bday\":\"\"")
                .replaceAll("\"weight\":\"\"", "\"weight\":\"-1\"")
                .replaceAll("\"height\":\"\"", "\"height\":\"-1\"");
        String t = String.valueOf(account.optJSONArray("thermo"));
        thermosStr = t;
        String sInf = String.valueOf(account.optJSONObject("setup"));


        Gson gson = new Gson();
        Type listTypeThermo = new TypeToken<List<Thermo>>() {
        }.getType();
        // If "thermo" is missing, the text is "null" and Gson returns null, so thermos is null.
        thermos = gson.fromJson(t, listTypeThermo);
        Type listTypeChild = new TypeToken<List<Child>>() {
        }.getType();
        try {
            JSONArray json = new JSONArray(s);
            for (int i = 0; i < json.length(); i++) {
                JSONObject c = json.getJSONObject(i);
                // Missing keys default to "0", while keys with empty values were already set to
                // "-1" above.
                if (!c.has("weight"))
                    c.put("weight", "0");
                if (!c.has("height"))
                    c.put("height", "0");
                // Comma separators become dots, e.g. "3,5" becomes "3.5".
                String w = c.getString("weight").replaceAll(",", ".");
                String h = c.getString("height").replaceAll(",", ".");
                c.put("weight", w);
                c.put("height", h);
                json.put(i, c);
            }

            children = gson.fromJson(json.toString(), listTypeChild);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Type setupObj = new TypeToken<SetupInfo>() {
        }.getType();
        setupInfo = gson.fromJson(sInf, setupObj);
    }

    public SetupInfo getSetupInfo() {
        return setupInfo;
    }

    public void setSetupInfo(SetupInfo setupInfo) {
        this.setupInfo = setupInfo;
    }
}
