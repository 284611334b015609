/*
 * Maps the gstin and company_name JSON keys onto two fields through Gson and uses the company name
 * as its text form.
 */
package com.evbevex.carrentalvendor.Model;

import com.google.gson.annotations.SerializedName;

public class Company_Data {
    @SerializedName("gstin")
    String GST_number;
    @SerializedName("company_name")
    String Company_name;

    public String getCompany_name() {
        return Company_name;
    }

    public void setCompany_name(String company_name) {
        Company_name = company_name;
    }

    public String getGST_number() {
        return GST_number;
    }

    public void setGST_number(String GST_number) {
        this.GST_number = GST_number;
    }

    /**
     * Returns only Company_name, without the GSTIN, and returns null while the name is unset.
     */
    @Override
    public String toString() {

        return  Company_name ;
    }
}
