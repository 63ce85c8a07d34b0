package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 打印退料单
 */
public class ManuIndepotBean {
    /**定义日志类 */
    static Logger log = new Logger();

        /**
     * 得到退料单明细信息，打印退料单时使用
     * @param manuindnum 单号
     * @return HashMap
     * @throws EJBException
     */
    public HashMap getManuIndepotdByprint(String manuindnum)
            throws EJBException
    {
        Vector vct = null;
        manuIndepotdBean manupotd = null;
        DBManipulation1 dbManipulation = null;
        String strcolumns = "";
        String strSql = "";
        getOneManuIndepotdhprint(manuindnum);
        HashMap hm = new HashMap();
        String d_columns = "";
        
        ArrayList arraylist = new ArrayList();
        
        ArrayList al_Tmp = new ArrayList();             //用于存放查询结果
        ArrayList al_Tmp2 = new ArrayList();
        
        int seq = 1;
        //提取明细字段
        String seqno = ""; //项次
        String goonum = "";//编号
        String goonam = "";//名称
        String standard = "";//规格
        String unit = "";//单位
        String qty = "";//数量
        String price = "";//单价
        String amt = "";//金额
        String remark =""; //备注
        String disqty = "";
        String mark = "";
        if (manuindnum == null)
        {
            manuindnum = "";
        }
        else
        {
            manuindnum = manuindnum.trim();
        }
        manuindnum = Utils.pasteStr(manuindnum);
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if (!manuindnum.equals(""))
            {
                vct = new Vector();
                strSql = "select c_seqno,c_goonum,c_goonam,c_standard,c_unit,c_qty,c_remark,c_price,c_amt,c_disqty  from tbs_manufactureindepotd where isnull(c_manuindnum,'')='"
                        + manuindnum + "'";
                al_Tmp = dbManipulation.execSQL(strSql, 10);
                Iterator it = al_Tmp.iterator();
                while (it.hasNext())
                {
                    al_Tmp2 = (ArrayList) it.next();
                    ArrayList al = new ArrayList();
                    if(al_Tmp2.get(0) == null)
                    {
                        seqno = "";
        		    }
        		    else
        		    {
        		    	seqno = al_Tmp2.get(0).toString().trim();
        		    }
        		    if(al_Tmp2.get(1) == null)
                    {
                        goonum = "";
        		    }
        		    else
        		    {
        		    	goonum = al_Tmp2.get(1).toString().trim();
        		    }
        		    if(al_Tmp2.get(2) == null)
                    {
                        goonam = "";
        		    }
        		    else
        		    {
        		    	goonam = al_Tmp2.get(2).toString().trim();
        		    }
        		    if(al_Tmp2.get(3) == null)
                    {
                        standard = "";
        		    }
        		    else
        		    {
        		    	standard = al_Tmp2.get(3).toString().trim();
        		    }
        		    if(al_Tmp2.get(4) == null)
                    {
                        unit = "";
        		    }
        		    else
        		    {
        		    	unit = al_Tmp2.get(4).toString().trim();
        		    }
                    if (al_Tmp2.get(5) == null ||
                        al_Tmp2.get(5).toString().trim().equals(""))
                    {
                        qty = "0";
                    }
                    else
                    {
                        qty = al_Tmp2.get(5).toString().trim();
                    }
                    if(al_Tmp2.get(6) == null)
                    {
                        remark = "";
        		    }
        		    else
        		    {
        		    	remark = al_Tmp2.get(6).toString().trim();
        		    }
        		    if (al_Tmp2.get(7) == null ||
                        al_Tmp2.get(7).toString().trim().equals(""))
                    {
                        price = "0";
                    }
                    else
                    {
                        price = al_Tmp2.get(7).toString().trim();
                    }
                    if (al_Tmp2.get(8) == null ||
                        al_Tmp2.get(8).toString().trim().equals(""))
                    {
                        amt = "0";
                    }
                    else
                    {
                        amt = al_Tmp2.get(8).toString().trim();
                    }
                    if (al_Tmp2.get(9) == null ||
                        al_Tmp2.get(9).toString().trim().equals(""))
                    {
                        disqty = "0";
                    }
                    else
                    {
                        disqty = al_Tmp2.get(9).toString().trim();
                    }
                    al.add(seqno);//0
                    al.add(goonum);//1
                    al.add(goonam);//2
                    al.add(unit);//3
                    al.add(standard);//4
                    al.add(qty);//5
                    al.add(price);//6
                    al.add(amt);//7
                    al.add(remark);//8
                    al.add(disqty);//9
                    arraylist.add(al);
                    seq++;
                }
            }
            d_columns = "seqno,goonum,goonam,unit,standard,qty" +
                ",price,amt,remark,disqty";
            hm.put("Record", arraylist);
            hm.put("columns", d_columns);                        
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR",
                         "",
                         "",
                         "ManuIndepotBean",
                         "getManuIndepotdByManprint",
                         "ManuIndepotBean--->getManuIndepotdByManprint():异常--->strSql=" +
                         strSql);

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
                System.out.println("ManuIndepotBean-->getManuIndepotdByManprint():关闭数据库失败" +
                                   e.getMessage());
            }
        }
        return hm;
    }
   /**
     * 更新打印状态
     * @param manuindnum 单号
     * @param printflg 状态
     * @return boolean
     * @throws EJBException
     */
    public boolean setPrint(String manuindnum, String printflg) throws
            EJBException
    {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        boolean updflg = false;
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if (manuindnum == null)
            {
                manuindnum = "";
            }
            else
            {
                manuindnum = manuindnum.trim();
            }
            manuindnum = Utils.pasteStr(manuindnum);
            if (!manuindnum.equals(""))
            {

                if (printflg == null)
                {
                    printflg = "";
                }
                else
                {
                    // 转义单引号，防止SQL注入
                    printflg = printflg.trim().replace("'", "''");
                }
                strSql = "update DBA.tbs_manufactureindepoth set c_print='"+ printflg + "'"+
                    " where isnull(c_manuindnum,'')='"+ manuindnum + "'";
                updflg = dbManipulation.execUpdate(strSql);
            }

        }
        catch (Exception ex)
        {
            log.writeLog("ERROR",
                         "",
                         "",
                         "ManuIndepotBean",
                         "setManuIndepotStatus",
                         "ManuIndepotBean--->setManuIndepotStatus():异常--->strSql=" +
                         strSql);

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
                System.out.println("ManuIndepotBean-->setManuIndepotStatus():关闭数据库失败" +
                                   e.getMessage());
            }
        }

        return updflg;
    }
}
