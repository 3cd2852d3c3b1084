package es.solnobex.kidsitt.api;

import es.solnobex.kidsitt.utils.Config;

public class DataManager {

    public enum DataMode {
        MOCK,
        WEB_SERVICE
    }

    /**
     * Devuelve el origen de datos concreto por defecto, basado en WS
     */
    public static DataStrategy getDataSource() {
        return getConcreteDataSource(Config.DATA_SOURCE_SELECTED);
    }

    private static DataStrategy getConcreteDataSource(DataMode dataSource) {
        // Every mode, WEB_SERVICE and MOCK alike, falls to the default branch and gets a new
        // DataWebService. A null mode throws NullPointerException at the switch.
        switch (dataSource) {
            case MOCK:
            default:
                return new DataWebService();
        }
    }

}
