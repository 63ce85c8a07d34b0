package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class SelloutdepotBean {
	static Logger log = new Logger();
	private UsrPrmSesEJBBean usrPrmSesEJB = null;
	TradeflowregBean tradeflowregBean = null;
	MsgSesEJBBean msgSesEJB = null;
    /**
     * 退回出库单，并通知单据创建人及流程中的其他审批人员。
     * @param selloutdnum
     *            String
     * @param strwhere
     *            String
     * @param actuserid
     *            String
     * @param flownum
     *            String
     * @throws EJBException
     */
	public void  doBack(String selloutdnum,
						String strwhere,
						String actuserid,
						String flownum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String stfnam = "";
		String actusername = "";
		String strSql = "";
		UsrPrmSesEJBBean usrprmsessjb = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (selloutdnum == null) {
				selloutdnum = "";
			} else {
				selloutdnum = selloutdnum.trim();
			}
			if (actuserid == null) {
				actuserid = "";
			} else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);
			String selloutdnumSql = selloutdnum.replace("'", "''");
			String userid = "";
			strSql = "select c_operator from DBA.tbs_selloutdepoth where c_selloutdnum='"
					+ selloutdnumSql + "'"; //创建人
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					userid = "";
				} else {
					userid = al_Tmp2.get(0).toString().trim();
				}
			}
			//根据职员编号获取用户ID
			usrprmsessjb = new UsrPrmSesEJBBean();
			if (!userid.equals(""))
			{
				HashMap hmusr = usrprmsessjb.getUsrinfBystfnum("", userid);
				// From here on userid holds the user id from the lookup rather than the staff
				// number read from the order header.
				userid = (String) hmusr.get("c_id");
			}
			List usrLst =  new ArrayList(usrPrmSesEJB.getUsrLstActive(""));//所有的用户信息。
			if (!"".equals(userid)) {
				// usrLst is read as flat records of four entries: index i holds the user id and
				// i+1 the display name, so the loop steps by 4.
				for (int i = 0; i < usrLst.size(); i+= 4) {
					if (((String) usrLst.get(i)).equals(userid)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
						break;
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i+= 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
						break;
					}
				}
			}
			// Status '4' marks the order as returned; the creator and the other approvers are
			// notified only after this update.
			strSql =  "update DBA.tbs_selloutdepoth set c_status='4' "
					 +"where c_selloutdnum='"+selloutdnumSql+"'";
			dbManipulation.execUpdate(strSql);
			//先发消息给发起人
			msgSesEJB.msgSnd("", "L","S","System",userid,
							 "您的" + "“" + selloutdnum+ "”" + "号出库单已被 " + actusername + " 退回!","","","","业务消息","N");
			//根据流程，通知流程中的其他审批人员。
			TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("SaleOut", flownum);
			Vector v = tb.getVector();
			// With no flow settings, only the creator is notified.
			if (v == null) {
				return;
			} else {
				for (int j = 0; j < v.size(); j++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
					String appman = scdData.getAppman();
					// Matching is by substring, so an actuserid contained in another user's id
					// also selects the row; an empty actuserid matches every row.
					if (appman.indexOf(actuserid) >= 0) { //查找当前审批用户所在的记录行。
						// Text from the first "*" on is dropped, and then everything from the last
						// comma on, so only the approver list before that comma remains.
						if (appman.indexOf("*") >= 0) {
							appman = appman.substring(0, appman.indexOf("*")); //截取人，不截取排序号。
							if (appman.indexOf(",") > 0) {
								appman = appman.substring(0, appman.lastIndexOf(","));//去除排序用的逗号
							}
						}
						// Only lists holding a comma are notified; a row with a single approver
						// sends nothing.
						if (!appman.equals("") && appman.indexOf(",") > 0) {// 分割
							String[] appmans = appman.split(",");
							for (int k = 0; k < appmans.length; k++) {
								appman = appmans[k];
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L","S","System",appman,
													 stfnam+"的" + "“" + selloutdnum+ "”" + "号出库单已由 " + actusername + " 审批退回!","","","","业务消息","N");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("出现异常：SelloutdepotBean doBack():" +
								ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * 取消时，置单据状态、更新出货单相关出货产品的已出库数量、更新出货主表出货状态。
	 * @param dbURL
	 * @param selloutdnum
	 * @throws EJBException
	 */
	public void doCancel(String dbURL,String selloutdnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if(dbURL==null||dbURL.trim().equals("")){
				dbURL = "DBA";
			}
			// The schema name is joined into the SQL text unquoted, so only identifier characters
			// are accepted here.
			if (!isIdentifier(dbURL)) {
				throw new IllegalArgumentException("invalid schema name: " + dbURL);
			}
			// Single quotes are doubled so the order number can sit inside a quoted SQL literal.
			String selloutdnumSql = selloutdnum == null ? null : selloutdnum.replace("'", "''");
			dbManipulation = new DBManipulation1("usr",dbURL);
			strSql  = "update "+dbURL+".tbs_selloutdepoth set c_status='0'" +
					 " where c_selloutdnum='"+selloutdnumSql+"'";
			dbManipulation.execUpdate(strSql);
			// This query carries no schema prefix, unlike the update above, so it runs against the
			// connection's default schema.
			strSql = "select c_contractnum from tbs_selloutdepoth where c_selloutdnum='"+selloutdnumSql+"'";
			ArrayList tmp1 = dbManipulation.execSQL(strSql,1);
			// Fails when no header row exists, which sends the method to the EJBException path
			// after the status has already been set to '0'.
			String shipmentnums = ((ArrayList)tmp1.get(0)).get(0).toString().trim();
			String shipmentnum = "";
			// The contract number field may hold several shipment numbers separated by commas,
			// e.g. "S1, S2" gives "S1" and "S2" after trimming.
			StringTokenizer stToken = new StringTokenizer(shipmentnums,",");
			stToken.countTokens();
			while (stToken.hasMoreTokens()) {
				shipmentnum = stToken.nextToken().trim();
				// The outstock quantity is recomputed from every other order in status 1–4,
				// leaving this order out, and becomes 0 when none remain.
				strSql = "update tbt_shipmentd as sd set sd.c_outstockqty=isnull((select sum(isnull(md.c_otherqty,0)) from tbs_selloutdepoth as mh,tbs_selloutdepotd as md where mh.c_selloutdnum=md.c_selloutdnum and md.c_oriseqno = sd.c_seqno and mh.c_status in('1','2','3','4') and mh.c_selloutdnum <> '"+selloutdnumSql+"' "
				+"),0) where sd.c_shipmentnum='"+shipmentnum.replace("'", "''")+"'";
				dbManipulation.execUpdate(strSql);
			}
			// Only the last shipment number from the loop is reset here; with an empty list it is
			// the empty string.
			strSql = "update "+dbURL+".tbt_shipmenth set c_outstockstatus=''" +
			" where c_shipmentnum='"+shipmentnum.replace("'", "''")+"'";
			dbManipulation.execUpdate(strSql);
			
		} catch (Exception ex) {
			System.out.println("SelloutdepotBean-->doCancel-->strSql="+strSql);
			log.writeLog("ERROR","","","SelloutdepotBean","doCancel()",ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Accepts a letter, '_', '@' or '#' first, then letters, digits, '_', '@', '#' or '$'; "DBA"
	 * passes, "a.b" and "" fail.
	 */
	private static boolean isIdentifier(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		char first = name.charAt(0);
		if (!(Character.isLetter(first) || first == '_' || first == '@' || first == '#')) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '@' || c == '#' || c == '$')) {
				return false;
			}
		}
		return true;
	}

}
