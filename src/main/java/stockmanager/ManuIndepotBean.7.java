package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Reads manufacture stock-in header and detail records, formats them for
 * printing, and searches stock-in entries of type 'B'.
 */
public class ManuIndepotBean {
	static Logger log = new Logger();

    public HashMap getOneManuIndepotdhprint(String manuindnum) throws EJBException{
		DBManipulation1 dbManipulation = null;
		manuIndepothBean manupoth = null;
		String strcolumns = "";
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String operatdate = "";
        String operator = "";
        String recdat = "";
        String manuordnum = "";
        String dptcod = "";
        String checkman = "";
        String wahnum = "";
        String wahman = "";
        String remark = "";
        String stroperatorman = "";
        String strwahnam = "";
        String strstatus = "";
        String dptnam = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			manupoth = new manuIndepothBean();
			if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
            strSql = "select ch.c_manuindnum,substring(ch.c_operatdate,1,10),ch.c_operator,"+
            "(select s.c_stfnam from ta_stfcod as s where s.c_stfnum = ch.c_operator) as operatorman,"+
            "substring(ch.c_recdat,1,10),ch.c_status,ch.c_remark,ch.c_checkman,ch.c_wahman,ch.c_wahnum,"+
            "(select wt.c_wahnam from tba_wahset as wt where ch.c_wahnum = wt.c_wahnum) as wahnam,"+
            "ch.c_dptcod,"+
            "(select sp.c_plantnam from tba_plantcod as sp where sp.c_plantcod = ch.c_dptcod) as c_dptnam,ch.c_manuordnum "+
            "from DBA.tbs_manufactureindepoth as ch "+
            "where isnull(ch.c_manuindnum,'')='"+common.utils.Utils.specCharInSQL(manuindnum)+"' ";
			
			
            al_Tmp = dbManipulation.execSQL( strSql ,14);
            ArrayList al = new ArrayList();
            // only the first header row is used
            Iterator it=al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2=(ArrayList)it.next();

                if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                { operatdate = "";}
                else 
                {operatdate = (al_Tmp2.get(1).toString().trim());}
                
                if(al_Tmp2.get(2) == null )
                { operator = "";}
                else 
                {operator = (al_Tmp2.get(2).toString().trim());}
                
                if(al_Tmp2.get(3) == null )
                { stroperatorman = "";}
                else 
                {stroperatorman = (al_Tmp2.get(3).toString().trim());}
                
				if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals("1900-01-01"))
                { recdat = "";}
                else 
                {recdat = (al_Tmp2.get(4).toString().trim());}
				
				if(al_Tmp2.get(5) == null )
                { strstatus = "";}
                else 
                {strstatus = (al_Tmp2.get(5).toString().trim());}
				
				if(al_Tmp2.get(6) == null )
                { remark = "";}
                else 
                {remark = (al_Tmp2.get(6).toString().trim());}
                
                remark = common.utils.Utils.ProcQuotForPage( (remark));
				
				if(al_Tmp2.get(7) == null )
                { checkman = "";}
                else 
                {checkman = (al_Tmp2.get(7).toString().trim());}
                checkman = common.utils.Utils.ProcQuotForPage( (checkman));
				
				if(al_Tmp2.get(8) == null )
                { wahman = "";}
                else 
                {wahman = (al_Tmp2.get(8).toString().trim());}
                wahman = common.utils.Utils.ProcQuotForPage( (wahman));
				
				if(al_Tmp2.get(9) == null )
                { wahnum = "";}
                else 
                {wahnum = (al_Tmp2.get(9).toString().trim());}
                wahnum = common.utils.Utils.ProcQuotForPage( (wahnum));
				
				if(al_Tmp2.get(10) == null )
                { strwahnam = "";}
                else 
                {strwahnam = (al_Tmp2.get(10).toString().trim());}
				strwahnam = common.utils.Utils.ProcQuotForPage( (strwahnam));
				
				if(al_Tmp2.get(11) == null )
                { dptcod = "";}
                else 
                {dptcod = (al_Tmp2.get(11).toString().trim());}
				dptcod = common.utils.Utils.ProcQuotForPage( (dptcod));
				
				if(al_Tmp2.get(12) == null )
                { dptnam = "";}
                else 
                {dptnam = (al_Tmp2.get(12).toString().trim());}
				dptnam = common.utils.Utils.ProcQuotForPage( (dptnam));
				
				if(al_Tmp2.get(13) == null )
                { manuordnum = "";}
                else 
                {manuordnum = (al_Tmp2.get(13).toString().trim());}
				manuordnum = common.utils.Utils.ProcQuotForPage( (manuordnum));
				al.add(recdat);
				al.add(manuindnum);
			}
            strcolumns ="recdat,manuindnum";
            hm.put("Record",al);
            hm.put("columns",strcolumns);
            return hm;
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getOneManuIndepotdhprint","ManuIndepotBean--->getOneManuIndepotdhprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("ManuIndepotBean-->getOneManuIndepotdhprint():关闭数据库失败" + e.getMessage());
			}
		}

	}
	public HashMap getManuIndepotdByManprint(String manuindnum) throws EJBException
	{
		Vector vct = null;
		manuIndepotdBean manupotd = null;
		DBManipulation1 dbManipulation =null;
		String strcolumns = "";
		HashMap hm_temp =  this.getOneManuIndepotdhprint(manuindnum);
		HashMap hm =  new HashMap();
		String d_columns = "";
		ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
		int seq =1;
		String strSql = "";
		String seqno  = "" ; 
        String goonum = "" ; 
        String goonam  = "" ; 
        String standard  = "" ; 
        String unit  = "" ; 
        String qty  = "" ; 
        String price = "" ; 
        String amt = ""; 
        String remark   = ""; 
		String mark = "";
		if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(!manuindnum.equals(""))
			{
				vct = new Vector();
				strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt  "+
                         "from tbs_manufactureindepotd where isnull(c_manuindnum,'')='"+common.utils.Utils.specCharInSQL(manuindnum)+"'";
                al_Tmp = dbManipulation.execSQL( strSql ,9);
				 for(Iterator it=al_Tmp.iterator();it.hasNext();){
                    al_Tmp2=(ArrayList)it.next();
					ArrayList al = new ArrayList();
                    if(al_Tmp2.get(0) == null)
                    { seqno = "";}
                    else 
                    {seqno = (al_Tmp2.get(0).toString().trim());}
                    
                    if(al_Tmp2.get(1) == null )
                    { goonum= "";}
                    else 
                    {goonum = (al_Tmp2.get(1).toString().trim());}
                    
                    if(al_Tmp2.get(2) == null )
                    { goonam = "";}
                    else 
                    {goonam= (al_Tmp2.get(2).toString().trim());}
                    
                    if(al_Tmp2.get(3) == null )
                    { standard = "";}
                    else 
                    {standard= (al_Tmp2.get(3).toString().trim());}
                    
                    if(al_Tmp2.get(4) == null )
                    { unit = "";}
                    else 
                    {unit = (al_Tmp2.get(4).toString().trim());}

					if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals(""))
                    { qty = "0";}
                    else 
                    {qty = al_Tmp2.get(5).toString().trim();}

					if(al_Tmp2.get(6) == null )
                    { remark = "";}
                    else 
                    {remark = (al_Tmp2.get(6).toString().trim());}
					
					if(al_Tmp2.get(7) == null || al_Tmp2.get(7).toString().trim().equals(""))
                    { price = "0";}
                    else 
                    {price = al_Tmp2.get(7).toString().trim();}

					if(al_Tmp2.get(8) == null || al_Tmp2.get(8).toString().trim().equals(""))
                    { amt = "0";}
                    else 
                    {amt = al_Tmp2.get(8).toString().trim();}

					mark = "a";
					for(int i=1;i<(al_Tmp.size()/4) + 1;i++)
					{
						if(seq>4*i)
						{
							mark = i+"";
						}
					}


					ArrayList al_temp =(ArrayList)hm_temp.get("Record");
					for(int q=0;q<al_temp.size();q++)
					{
						al.add(al_temp.get(q).toString().trim());
					}
					al.add(seqno);
					al.add(goonam);
					al.add(unit);
					al.add(qty);
					al.add(amt);
					al.add(remark);
					arraylist.add(al);
					seq++;
				}
				// pad with empty rows carrying the header values
				if(al_Tmp.size()%4 !=0)
				{
					for(int j=0;j<(10*(al_Tmp.size()/4+1))-(al_Tmp.size());j++)
					{
						{
							ArrayList al= new ArrayList();
                            seqno = "" ; 
                            goonum= "" ; 
                            goonam = "" ; 
                            standard = "" ; 
                            unit = "" ; 
                            qty = "" ; 
                            price= "" ; 
                            amt = ""; 
                            remark   = ""; 
							ArrayList al_temp =(ArrayList)hm_temp.get("Record");
							for(int q=0;q<al_temp.size();q++)
							{
								al.add(al_temp.get(q).toString().trim());
							}
							al.add(seqno);
							al.add(goonam);
							al.add(unit);
							al.add(qty);
							al.add(amt);
							al.add(remark);
							arraylist.add(al);

						}
					}

				}
			}
            d_columns="seqno,goonam,unit,qty,amt,remark";
            String h_columns = (String)hm_temp.get("columns");
            strcolumns = h_columns + "," + d_columns;
            hm.put("Record",arraylist);
            hm.put("columns",strcolumns);
		}catch(Exception ex){
			log.writeLog("ERROR","","","ManuIndepotBean","getManuIndepotdByManprint","ManuIndepotBean--->getManuIndepotdByManprint():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.out.println("ManuIndepotBean-->getManuIndepotdByManprint():关闭数据库失败" + e.getMessage());
			}

		}
		return hm;

	}


    public HashMap searchAllManuback(String manuindnum, String bdate, String edate, String wahnum,
               String dptcod ,String goods) {

        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();

        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        int count = 0;
        String strWahnum = "";
        String strDptcod = "";
        String strGoods = "";
        String strManuindnum = "";
        String rewahnum = "";
        String strremark = "";
        String redptnam = "";
        String rewahnam = "";
        String manuNum = "" ;
        String recdat = "";
        String goonum = "" ; 
        String goonam  = "" ; 
        String standard  = "" ; 
        String unit  = "" ; 
        String qty  = "" ; 
        String price = "" ; 
        String amt = ""; 
        String remark   = ""; 
        String disqty = "";
        String instocktype ="";

        try {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");
            
            String datetime1 = "";
            String datetimebefor = "";
        // "B"/"E" select the last 30 days up to today
        if(bdate.equals("B") || edate.equals("E"))
        {
          java.util.Date   date   =   new java.util.Date(); 
          datetime1 = new java.sql.Timestamp(date.getTime()).toString();
          datetime1 = datetime1.substring(0,10);
          
          long end = date.getTime();//毫秒
          java.util.Date dates = new java.util.Date(end-30*24*60*60*1000L);
          SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
          datetimebefor = ffs.format(dates);
        
        bdate = datetimebefor;
        edate = datetime1;
        }

            if (bdate == null || bdate.equals("")) {
                tbdate = "1900-01-01";
            } else {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));

                if (!(byear % 4 == 0 && byear % 100 != 0 ||
                      byear % 400 == 0)) {
                    if (bdate.trim().substring(5, 7).trim().equals("02") &&
                        bdate.trim().substring(8, 10).trim().equals("29")) {
                        bdate = bdate.trim().substring(0, 8).trim() +
                                "28";
                    }
                } else {
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的开始日期是润年,2月份是29天!");
                }

                tbdate = bdate.trim() + (" 00:00:00.000");
            }

            if (edate == null || edate.equals("")) {
                tedate = "3000-01-01";
            } else {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));

                if (!(eyear % 4 == 0 && eyear % 100 != 0 ||
                      eyear % 400 == 0)) {
                    if (edate.trim().substring(5, 7).trim().equals("02") &&
                        edate.trim().substring(8, 10).trim().equals("29")) {
                        edate = edate.trim().substring(0, 8).trim() +
                                "28";
                    }
                } else {
                    System.out.println("ManuIndepotBean:searchAllManuInd()-->提示:你输入的结束日期是润年,2月份是29天!");
                }

                tedate = edate.trim() + (" 00:00:00.000");
            }

            
            if(manuindnum == null){
                manuindnum = "";
            }else{
                manuindnum = manuindnum.trim();
            }
            manuindnum = common.utils.Utils.pasteStr(manuindnum);
            manuindnum = common.utils.Utils.specCharInSQL(manuindnum);
            if (manuindnum.equals("")) {
                manuindnum = "";
            } else {
                strManuindnum = "and isnull(mh.c_manuindnum,'')='" + manuindnum + "' ";
            }

			if(wahnum == null){
                wahnum = "";
            }else{
                wahnum = wahnum.trim();
            }
            wahnum = common.utils.Utils.pasteStr(wahnum);
            wahnum = common.utils.Utils.specCharInSQL(wahnum);
            if (wahnum.equals("")) {
                strWahnum = "";
            } else {
                strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum + "' ";
            }
			if(dptcod == null){
                dptcod = "";
            }else{
                dptcod = dptcod.trim();
            }
            dptcod = common.utils.Utils.pasteStr(dptcod);
            dptcod = common.utils.Utils.specCharInSQL(dptcod);
            if (dptcod.equals("")) {
                strDptcod = "";
            } else {
                strDptcod = " and isnull(mh.c_dptcod,'')='" + dptcod + "' ";
            }

			if(goods == null){
                goods = "";
            }else{
                goods = goods.trim();
            }
            goods = common.utils.Utils.pasteStr(goods);
            goods = common.utils.Utils.specCharInSQL(goods);
            if (goods.equals("")) {
                strGoods = " and mh.c_manuindnum *= isnull(md.c_manuindnum,'') ";
            } else {
                strGoods = " and mh.c_manuindnum = isnull(md.c_manuindnum,'') and (lower(isnull(md.c_goonam,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(md.c_goonum,'')) like lower('%" + goods + "%') " +
                           " or lower(isnull(md.c_standard,'')) like lower('%"+ goods +"%')) ";
            }
            strSql = "select mh.c_manuindnum,mh.c_recdat,mh.c_remark,mh.c_wahnum,"+
			"(select wt.c_wahnam from tba_wahset as wt where wt.c_wahnum = mh.c_wahnum) as wahnam,"+
			"(select c_plantnam from tba_plantcod as pt where pt.c_plantcod=mh.c_dptcod) as plantnam,"+
			"md.c_goonum,md.c_goonam,md.c_standard,md.c_unit,md.c_qty,"+
			"md.c_remark,md.c_amt,md.c_price,md.c_disqty from DBA.tbs_manufactureindepoth as mh , "+
			"DBA.tbs_manufactureindepotd as md where mh.c_instocktype ='B' and mh.c_recdat between '"+common.utils.Utils.specCharInSQL(tbdate)+"' and '"+common.utils.Utils.specCharInSQL(tedate)+"' "+
			strManuindnum+strWahnum+strDptcod+strGoods+"order by mh.c_operatdate desc ,mh.c_manuindnum desc";
            al_Tmp = dbManipulation.execSQL(strSql, 15);
            for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                if(al_Tmp2.get(0) == null)
                { manuNum = "";}
                else 
                {manuNum = (al_Tmp2.get(0).toString().trim());}
                
                if(al_Tmp2.get(1) == null )
                {recdat = "";}
                else 
                {recdat = (al_Tmp2.get(1).toString().trim().substring(0,10));}
                
                if(al_Tmp2.get(2) == null )
                {strremark = "";}
                else 
                {strremark = (al_Tmp2.get(2).toString().trim());}
                
                if(al_Tmp2.get(3) == null )
                {rewahnum = "";}
                else 
                {rewahnum = (al_Tmp2.get(3).toString().trim());}

                if(al_Tmp2.get(4) == null )
                {rewahnam = "";}
                else 
                {rewahnam = (al_Tmp2.get(4).toString().trim());}
                
                if(al_Tmp2.get(5) == null )
                {redptnam = "";}
                else 
                {redptnam = (al_Tmp2.get(5).toString().trim());}

                if(al_Tmp2.get(6) == null )
                {goonum = "";}
                else 
                {goonum = (al_Tmp2.get(6).toString().trim());}
                
                if(al_Tmp2.get(7) == null )
                {goonam = "";}
                else 
                {goonam = (al_Tmp2.get(7).toString().trim());}
                
                if(al_Tmp2.get(8) == null )
                {standard = "";}
                else 
                {standard = (al_Tmp2.get(8).toString().trim());}
                
                if(al_Tmp2.get(9) == null )
                {unit = "";}
                else 
                {unit = (al_Tmp2.get(9).toString().trim());}
                
                if(al_Tmp2.get(10) == null )
                {qty = "0";}
                else 
                {qty = (al_Tmp2.get(10).toString().trim());}
                
                if(al_Tmp2.get(11) == null )
                {remark = "";}
                else 
                {remark = (al_Tmp2.get(11).toString().trim());}
                
                if(al_Tmp2.get(12) == null )
                {amt = "";}
                else 
                {amt = (al_Tmp2.get(12).toString().trim());}
                
                if(al_Tmp2.get(13) == null )
                {price = "";}
                else 
                {price = (al_Tmp2.get(13).toString().trim());}

                if(al_Tmp2.get(14) == null )
                {disqty = "0";}
                else 
                {disqty = (al_Tmp2.get(14).toString().trim());}
                
                al.add(manuNum);  
                al.add(recdat);  
                al.add(goonum); 
                al.add(goonam); 
                al.add(rewahnam); 
                al.add(redptnam); 
                al.add(standard); 
                al.add(unit); 
                al.add(qty);
                al.add(disqty); 
                al.add(price); 
                al.add(amt); 
                al.add(remark); 
                al.add(strremark); 
                al.add(rewahnum); 
                arraylist.add(al);
            }

            count++;
            hm.put("Record",arraylist);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","ManuIndepotBean","searchAllManuback","ManuIndepotBean--->searchAllManuback():异常--->" + "strSql=" + strSql);
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                System.out.println("ManuIndepotBean-->searchAllManuback():关闭数据库失败" + e.getMessage());
            }
        }
    }

}
