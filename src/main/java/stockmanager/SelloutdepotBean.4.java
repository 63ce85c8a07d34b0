package stockmanager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SelloutdepotBean{

    static Logger log = new Logger();//写日志


    private UsrPrmSesEJBBean usrPrmSesEJB = null;

    private String tenantID = ""; 


    /**
     * 按日期查询出库单单据及审核状态
     * @param bdate -- String 开始日期
     * @param edate -- String 结束日期
     * @param selloutdnum -- String 出库单号
     * @param wahnum -- String 仓库编码
     * @param helpmark -- String 检索标记
     * @param recmrk -- String 销进标记
     * @param usrid -- String 操作员编号
     * @return num -- String[] 记录数[0表示状态1或2的记录数;1-3表示状态0-2对应的记录数]
     */
    public String[] getSelloutdepotRecCount(String bdate,String edate,String selloutdnum,String wahnum,String helpmark,String recmrk,String usrid) {

        DBManipulation1 dbManipulation = null;  
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList  stfinf = new ArrayList();
        Vector vectorModprm = null;  
        
        String strstfinfo = "";
        String prmflg = "";
        String stfcod = "";
        String stfnam2= "";
        
        String strSql = "";  //用于拼接sql
        String strSelloutdnum = "";//用于拼接出库单号sql
        String strWahnam = "";
        String strHelpMark = "";
        
        String[] status = {"0","0","0","0"};  
        
        int count = 0;

        String tbdate = "";
        String tedate = "";
        
        int byear = 0;
        int eyear = 0;

        try {

            dbManipulation = new DBManipulation1("usr");
            
            //获取开始日期
            if (bdate!=null&&!bdate.equals("")) {

                byear = Integer.parseInt(bdate.trim().substring(0, 4));//修改2月的最后一天，保证查询时间正常
                if (((byear % 4 == 0) && (byear % 100 != 0)) || (byear % 400 == 0))
                {
                    System.out.println("SelloutdepotBean:getStockIndepotRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else
                {
                    if ((bdate.trim().substring(5,7).trim().equals("02"))&&(bdate.trim().substring(8,10).trim().equals("29")))
                    bdate = bdate.trim().substring(0, 8).trim() + "28";
                }
                
                tbdate = bdate.trim().replace("'", "''");

             }//if
             else{
            	 tbdate = "1900-01-01";
            	 
             }//else
             
            //获取结束日期
            if (edate!=null&&!edate.equals("")) {

                eyear = Integer.parseInt(edate.trim().substring(0, 4));//修改2月的最后一天，保证查询时间正常
                if (((eyear % 4 == 0) && (eyear % 100 != 0)) || (eyear % 400 == 0))
                {
                    System.out.println("SelloutdepotBean:getStockIndepotRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else
                {
                    if ((edate.trim().substring(5,7).trim().equals("02"))&&(edate.trim().substring(8,10).trim().equals("29")))
                    edate = edate.trim().substring(0, 8).trim() + "28";
                }
                
                tedate = edate.trim().replace("'", "''");

             }//if
             else{
            	 tedate = "3000-01-01";
             }//else
            

            
            if (usrid==null){usrid = "";}
            else{usrid = usrid.trim();}
            
            vectorModprm = this.usrPrmSesEJB.getModprm(usrid, "Sellout", this.tenantID);
            if (vectorModprm!=null&&vectorModprm.size()>0){
                prmflg = vectorModprm.get(5).toString();
                if (prmflg!=null&&!prmflg.equals("")){
                    prmflg = prmflg.trim();
                }//if
                else{
                    prmflg = "F";
                }//else
            }//if
            
            //获得用户所在部门及编号
            stfinf = new ArrayList(this.usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf!=null&&stfinf.size()>0){
                if(stfinf.get(0)==null){
                    stfnam2 = "";
                }
                else{
                    stfnam2 = stfinf.get(0).toString().trim();
                }
                
                if(stfinf.get(1)==null){
                    stfcod = "";
                }
                else{
                    stfcod = stfinf.get(1).toString().trim();
                }
                
            }  

            if (prmflg.equals("F")){
            	strstfinfo = " and (isnull(ch.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam2+"') or isnull(ch.c_operator,'')='"+stfcod+"') ";
            }

            if (helpmark==null) helpmark = "";
            else
            	helpmark = helpmark.trim();
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);
            
            if (helpmark.equals(""))
            {
            	strHelpMark = "";
            }else{
            	strHelpMark = " and (" +
            			"lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator),'')) like lower('%"+helpmark+"%') " +
            			" or lower(isnull((select wht.c_wahnam from tba_wahset as wht where wht.c_wahnum = ch.c_wahnum),'')) like lower('%"+helpmark+"%') " +
            			" or lower(isnull(ch.c_selloutdnum,'')) like lower('%"+helpmark+"%')" +
            		")) ";
            }
            
            if (selloutdnum==null){selloutdnum = "";}
            else{selloutdnum = selloutdnum.trim();}
            
            if (selloutdnum.equals("")){strSelloutdnum = "";}
            else{strSelloutdnum = " and isnull(ch.c_selloutdnum,'')='"+selloutdnum.replace("'", "''")+"' ";}
            
            if (wahnum==null){wahnum = "";}
            else {wahnum = wahnum.trim();}

            if (!wahnum.equals("")){strWahnam = " and (isnull(ch.c_wahnum,'')='"+wahnum.replace("'", "''")+"') ";}

            // 单引号转义，防止SQL注入
            String strRecmrk = (recmrk == null) ? null : recmrk.replace("'", "''");

            strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch where (ch.c_status='1' or ch.c_status='2') and ch.c_recmrk='" + strRecmrk +
            		"' and ch.c_operatdate between '" + tbdate + "' and '" + tedate + "' and isnull(ch.c_status,'')!='0' " + strstfinfo + strWahnam + strSelloutdnum + strHelpMark + "";
            
            al_Tmp = dbManipulation.execSQL(strSql,1);

            //获取第一个记录
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {

                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals("")){
                    status[count] = al_Tmp2.get(0).toString().trim();
                }//if
                else{
                    status[count] = "0";
                }//else                

                count ++;

            }//if
            
            //查询各个审核状态下的记录数
			for (int i = 0; i < 3; i++) {
				strSql = "SELECT count(*) FROM DBA.tbs_selloutdepoth as ch where ch.c_recmrk='" + strRecmrk + "' and ch.c_operatdate between '" + tbdate +
				"' and '" + tedate + "' and isnull(ch.c_status,'')='" + i + "' " +strstfinfo + strSelloutdnum + strHelpMark + "";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				// 获取数据
				it = al_Tmp.iterator();
				if (it.hasNext()) {

					al_Tmp2 = (ArrayList) it.next();
					if(al_Tmp2.get(0)!=null&&!al_Tmp2.get(0).toString().trim().equals("")){
						status[count] = al_Tmp2.get(0).toString().trim();
					}//if
					else{
						status[count] = "0";
					}//else       

					count ++;

				}// if
			}// for i

        } catch (Exception ex) {
            log.writeLog("ERROR","","","SelloutdepotBean","getSelloutdepotRecCount","SelloutdepotBean--->getSelloutdepotRecCount():异常--->strSql="+strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
                System.out.println("SelloutdepotBean-->getSelloutdepotRecCount():关闭数据库失败" + e.getMessage());
            }
        }

        return (status);

    }
    
    
    /**
	 * 根据内销单号获取 tbt_saleindomesticd 中未发完货的明细
	 * @param saleindomesticnum --String 内销单号
	 * @return Vector 根据内销单号查询结果，单号为空时返回null
	 */
	public Vector getSelloutdepotdByOrd(String saleindomesticnum){
		Vector vct = null;
		//定义一个 selloutdepotdBean对象 用于存储数据
		selloutdepotdBean seldepotd = null;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		//共通的SQL
		String strSql = "";
		//明细号
		String seqno = "";
		//中间变量 商品编号
		String goonum = "";
		//中间变量 商品名称
		String goonam = "";
		//中间变量 商品规格
		String standard = "";
		//中间变量 商品单位
		String unit = "";
		//中间变量 数量
		String qty = "";
		//单价
		String price = "";
		//金额
		String amt = "";
		//备注
		String remark = "";
		//已发货数
		String consqty = "";
		double qtynum = 0; //数量
		double consqtynum = 0; //已发货数量
		
		if (saleindomesticnum==null){saleindomesticnum = "";}
		else {saleindomesticnum = saleindomesticnum.trim();}
		saleindomesticnum = Utils.specialReal(saleindomesticnum);
        saleindomesticnum = Utils.pasteStr(saleindomesticnum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (!saleindomesticnum.equals("")){

				vct = new Vector();
				strSql = "select s.c_seqno,s.c_goonum,s.c_gooname,s.c_standard,s.c_unit,s.c_qty,s.c_remark,s.c_price,s.c_amt,s.c_consqty  from tbt_saleindomesticd as s where isnull(s.c_saleindomesticnum,'')='"+saleindomesticnum+"' and isnull(s.c_saleindomesticnum,'')in (select st.c_saleindomesticnum from tbt_saleindomestich as st where st.c_status = '2' or st.c_status = '3')";
				al_Tmp = dbManipulation.execSQL(strSql,10);

				for (Iterator it = al_Tmp.iterator(); it.hasNext();){

					al_Tmp2 = (ArrayList)it.next();
					if(al_Tmp2.get(0)==null){
						seqno = "";
					}//if
					else{
						seqno = al_Tmp2.get(0).toString().trim();
					}//else

					if(al_Tmp2.get(1)==null){
						goonum = "";
					}//if
					else{
						goonum = al_Tmp2.get(1).toString().trim();
					}//else


					if(al_Tmp2.get(2)==null){
						goonam = "";
					}//if
					else{
						goonam = al_Tmp2.get(2).toString().trim();
					}//else

					if(al_Tmp2.get(3)==null){
						standard = "";
					}//if
					else{
						standard = al_Tmp2.get(3).toString().trim();
					}//else

					if(al_Tmp2.get(4)==null){
						unit = "";
					}//if
					else{
						unit = al_Tmp2.get(4).toString().trim();
					}//else

					if(al_Tmp2.get(5)==null){
						qty = "0";
					}//if
					else{
						qty = al_Tmp2.get(5).toString().trim();
					}//else

					if(al_Tmp2.get(6)==null){
						remark = "";
					}//if
					else{
						remark = al_Tmp2.get(6).toString().trim();
					}//else

					if(al_Tmp2.get(7)==null || al_Tmp2.get(7).toString().trim().equals("")){
						price = "0.00";
					}//if
					else{
						price = al_Tmp2.get(7).toString().trim();
					}//else

					if(al_Tmp2.get(8)==null || al_Tmp2.get(8).toString().trim().equals("")){
						amt = "0.00";
					}//if
					else{
						amt = al_Tmp2.get(8).toString().trim();
					}//else

					if(al_Tmp2.get(9)==null){
						consqty = "0";
					}//if
					else{
						consqty = al_Tmp2.get(9).toString().trim();
					}//else
					qtynum = Double.parseDouble(qty);
					consqtynum = Double.parseDouble(consqty);
					if(qtynum>consqtynum){
						qtynum = qtynum - consqtynum;
						qty = String.valueOf(qtynum);
						seldepotd = new selloutdepotdBean();
						seldepotd.setSeqno(seqno);
						seldepotd.setAmt(amt);
						seldepotd.setPrice(price);
						seldepotd.setGoonum(goonum);
						seldepotd.setGoonam(goonam);
						seldepotd.setStandard(standard);
						seldepotd.setUnit(unit);
						seldepotd.setQty(qty);
						seldepotd.setRemark(remark);
						vct.add(seldepotd);
					}
				}//for
			}
			 //if

		}catch(Exception ex){
			log.writeLog("ERROR","","","SelloutdepotBean","getSelloutdepotdByOrd","SelloutdepotBean--->getSelloutdepotdByOrd():异常--->strSql="+strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
				System.out.println("SelloutdepotBean-->getSelloutdepotdByOrd():关闭数据库失败" + e.getMessage());
			}
		}

		return (vct);
	}

}
