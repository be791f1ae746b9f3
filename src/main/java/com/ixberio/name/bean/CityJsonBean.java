/*
 * Maps one province of the city JSON, with its cities and each city's districts. Every level reads
 * its name from the key REGION_NAME. As an IPickerViewData, the province gives its name as the
 * picker text.
 */
package com.ixberio.name.bean;

import java.util.List;
import com.contrarywind.interfaces.IPickerViewData;

/**
 * A province of the asset citys_data.json, with its cities and their districts.
 */
public class CityJsonBean implements IPickerViewData {
    /**
     * Gson maps by field name, so the capitalised name has to match the JSON key exactly.
     */
    private String REGION_NAME;
    private List<CityBean> city;

    public String getREGION_NAME() {
        return REGION_NAME;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * One city; res holds its districts.
     */
    public static class CityBean {
        private String REGION_NAME;
        private List<ResBean> res;

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public List<ResBean> getRes() {
            return res;
        }

        public static class ResBean {
            private String REGION_NAME;

            public String getREGION_NAME() {
                return REGION_NAME;
            }
        }
    }

    /**
     * The picker shows this province name in its first column.
     */
    @Override
    public String getPickerViewText() {
        return REGION_NAME;
    }
}
