package trade.baseinfo;

/**
 * The ERP's document-file control. The stock beans only create it before they move attachment
 * files (SelloutdepotBean), so it has nothing but its no-arg constructor.
 */
public class EnterFileControl {
}
