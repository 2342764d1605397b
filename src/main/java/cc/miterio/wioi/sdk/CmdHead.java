package cc.miterio.wioi.sdk;

/**
 * Two-letter lowercase command heads, each described by its trailing comment. They are plain
 * strings, so every value must stay distinct for a head to name exactly one command.
 */
public class CmdHead {
    public final static String QA = "qa";//QA detection query
    public final static String DC = "dc";//disconnect all client
    public final static String SF = "sf";//turn off all devices after re start
    public final static String QG = "qg";//Query mesh network submission number
    public final static String LC = "lc";//The network has joined the number query
    public final static String LD = "ld";//Network list query
    public final static String RT = "rt";//Reset network submission number
    public final static String GE = "ge";//Get Mesh network
    public final static String MT = "mt";//set node name
    public final static String CS = "cs";//set network  name
    public final static String RS = "rs";//set node status
    public final static String MP = "mp";//set default node value
    public final static String CD = "cd";//set switch Countdown
    public final static String US = "us";//set device reset
    public final static String DN = "dn";//delete mesh
    public final static String TS = "ts";//set device time
    public final static String NS = "ns";//Change the network name of mesh
    public final static String SS = "ss";//delete network
    public final static String IC = "ic";//set net call
    public final static String PR = "pr";//Obtaining hardware version

    public final static String UA = "ua";//set user account
}
