package com.elsalix.xxvideoplayer_1.Utility;

/**
 * Settings of the catalog server that lists other apps.
 */
public class Glob {

    /** This app's id in the catalog. */
    public static String appID = "1";

    /** The catalog's base address; a test or a try points it at a server on this machine. */
    public static String baseUrl = "http://appcatalog.example/catalog/";
}
