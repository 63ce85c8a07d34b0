package stockmanager;

import codset.ExceptionHandle;
import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.ModSesBean;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.ejb.EJBException;

public class DrawOutstockBean {

	static Logger log = new Logger();
	
	ModSesBean modSes = null;

	public void doAddStockForBook( String tenantID,String drawoutindnum, Vector vector) {
        
		DBManipulation1 dbManipulation = null;
		
		ArrayList tarr1 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList alSql = new ArrayList();
		String strSql = "";
		String strflag = "";
		String strseqno = "";
		
		try {
			
			if (tenantID != null && !tenantID.trim().equals("")) {
				tenantID = tenantID.trim();
			} else
				tenantID = "DBA";
			
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			drawoutindnum = quoteLiteral(drawoutindnum);
			
			ArrayList arraylistcol = new ArrayList();
			arraylistcol = modSes.getColPrpViaModNum(tenantID, "Machout_GL", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			
			String c_colnum ="";
			String tabnam ="";
			int shipseqnoindex = 0;
			int instocknumindex = 0;
			int instoindex = 0;
			int qtyindex = 0;
			int c_billtype = 0;
			for(int i=0; i<arraylistcol.size(); i++){
				
				c_colnum = ((ArrayList)arraylistcol.get(i)).get(12) == null ? "" : ((ArrayList)arraylistcol.get(i)).get(12).toString().trim();
				tabnam = ((ArrayList)arraylistcol.get(i)).get(11) == null ? "" : ((ArrayList)arraylistcol.get(i)).get(11).toString().trim();
				
				if(tabnam.equals("tbt_shipmentd") && c_colnum.equals("c_sseqno")){
					shipseqnoindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_instocknum")){
					instocknumindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_iseqno")){
					instoindex = i;
				}
				if(tabnam.equals("tbt_instockd") && c_colnum.equals("c_outstockqty")){
					qtyindex = i;
				}
				if(c_colnum.equals("c_billtype")){
					c_billtype = i;
				}
				
			}
			
			//按原portion重算样品行的出库数量
			strSql = " update tbt_postsampled as pd set pd.c_outstockqty = isnull(pd.c_qty,0)-"
				   + "(select sum(isnull(c_qty,0)) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum = '"+drawoutindnum+"' and sdp.c_shipseqno =pd.c_seqno) "
				   + " where pd.c_postsamplenum ='"+drawoutindnum+"' ";
			 dbManipulation.execUpdate(strSql);
				
			//扣回原portion的数量
			strSql = " update tbt_instockd as ind set ind.c_onqty = isnull(ind.c_onqty,0)-isnull(sdp.c_qty,0) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum ='"+drawoutindnum+"' and sdp.c_instocknum=ind.c_instocknum and sdp.c_instoseqno=ind.c_seqno ";
			dbManipulation.execUpdate(strSql);
			
			strSql = " update tbs_machindepotd as ind set ind.c_onqty = isnull(ind.c_onqty,0)-isnull(sdp.c_qty,0) from tbt_shipmentd_portion as sdp "
				   + "where sdp.c_shipmentnum ='"+drawoutindnum+"' and sdp.c_instocknum=ind.c_machindnum and sdp.c_instoseqno=ind.c_seqno ";
			dbManipulation.execUpdate(strSql);
			
			//删除所有portion
			strSql = " delete from tbt_shipmentd_portion  where c_shipmentnum ='"+drawoutindnum+"' ";
			dbManipulation.execUpdate(strSql);

			//更新所有portion
			String[] colnum = {"c_goonum","c_goonam","c_standard","c_otherqty","c_otherunit","c_instocknum","c_billdate","c_goonam","c_standard","c_wahqty","c_otherunit","c_outstockqty","c_sseqno","c_iseqno"};
			if(vector != null){
			for (int i = 0; i < vector.size(); i++) {
				
				al_Tmp =(ArrayList)vector.get(i);
						String c_shipseqno = al_Tmp == null ? "" : al_Tmp.get(shipseqnoindex).toString().trim();
						
						String c_instocknum = al_Tmp == null ? "" : al_Tmp.get(instocknumindex).toString().trim();
						String c_instoseqno = al_Tmp == null ? "" : al_Tmp.get(instoindex).toString().trim();
						String c_qty = al_Tmp == null ? "0" : al_Tmp.get(qtyindex).toString().trim();
						String type = al_Tmp == null ? "" : al_Tmp.get(c_billtype).toString().trim();
						 
					
					if(Double.valueOf(c_qty)> 0){	
						strSql = " Insert into tbt_shipmentd_portion"
							   + " (c_seqno,c_shipmentnum,c_shipseqno,c_instocknum,c_instoseqno,c_qty) "
							   + " values ( "
							   + "'"+generateRandomDateNum()+"',"
							   + "'"+drawoutindnum+"',"
							   + "'"+quoteLiteral(c_shipseqno)+"',"
							   + "'"+quoteLiteral(c_instocknum)+"',"
							   + "'"+quoteLiteral(c_instoseqno)+"',"
							   + "'"+quoteLiteral(c_qty)+"'"
							   + ")";
						dbManipulation.execUpdate(strSql);
						
						strSql = " update tbt_postsampled as pd set pd.c_outstockqty = isnull(pd.c_outstockqty,0)+"+c_qty+" where pd.c_postsamplenum ='"+drawoutindnum+"' and "
						+ "pd.c_seqno='"+quoteLiteral(c_shipseqno)+"' ";
						dbManipulation.execUpdate(strSql);
						
					
						if("采购入库".equals(type)){
						
							strSql = " update tbt_instockd as ind set ind.c_onqty = isnull(c_onqty,0)+"+c_qty+" where c_instocknum ='"+quoteLiteral(c_instocknum)+"' "
									+ "and c_seqno='"+quoteLiteral(c_instoseqno)+"' ";
						
						}
						else{
							
							strSql = " update tbs_machindepotd as ind set ind.c_onqty = isnull(c_onqty,0)+"+c_qty+" where c_machindnum ='"+quoteLiteral(c_instocknum)+"' "
							+ "and c_seqno='"+quoteLiteral(c_instoseqno)+"' ";
						
						}
						
						dbManipulation.execUpdate(strSql);
				
					}
			}
			}
			
		} catch (Exception ex) {
			System.out.println("DrawOutstockBean-->doAddStockForBook-->strSql:"+strSql);
			
			log.writeLog("ERROR", "", "", "DrawOutstockBean", "doAddStockForBook", ex
					.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {

			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception db) {
			}

		}

	}
	
	
	/*====== Private Help Function ======*/
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private String generateRandomDateNum() {
		String RandomNum = "";
		Random rand = new Random();
		int random = rand.nextInt();
		Calendar calCurrent = Calendar.getInstance();
		int intDay = calCurrent.get(Calendar.DAY_OF_MONTH);
		int intMonth = calCurrent.get(Calendar.MONTH) + 1;
		int intYear = calCurrent.get(Calendar.YEAR);
		String now = String.valueOf(intYear) + "_" + String.valueOf(intMonth)
				+ "_" + String.valueOf(intDay) + "_";
		RandomNum = now
				+ String.valueOf(random > 0 ? random : -1 * random)
				+ ".";
		return RandomNum;
	}
	
	
}
