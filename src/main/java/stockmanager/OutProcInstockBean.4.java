package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class OutProcInstockBean
{
    static Logger log = new Logger();

    private UsrPrmSesEJBBean usrPrmSesEJB = null;  //得到操作员权限、组织结构等
    private String tenantID = "";

    //查询单据表，单次查询指定条数数据
    //输入数据：开始日期，结束日期，每页条数，第几页，部门，仓库号，加工单编号，单据号，状态，帮助信息，操作人，排序条件
    //返回数据：指定日期,查询哪个状态中的数据，及分页后的数据
    public HashMap getAllOutProcInstockh(String bdate, String edate, int pageCount, int pageIndex,
                                         String plantcod, String wahnum,
                                         String machindnum, String stockinverifynum, String status,
                                         String helpmark, String usrid,
                                         String strwhere)
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp1 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList stfinf = new ArrayList();
        Vector vectorModprm  = null;
        String strstfinfo = "";
        String prmflg = "";
        String stfcod = "";
        String stfnam = "";
        String tbdate = "";
        String tedate = "";
        int byear = 0;
        int eyear = 0;
        String strSql = "";
        String strStatus = "";
        int count = 0;
        String strWahnum = "";
        String strMachinnum = "";
        String strStockinnum = "";
        String strPlant = "";
        String strHelpMark = "";
        String strmachindnum = "";
        String stroperatdate = "";
        String stroperator = "";
        String stroperatorman = "";
        String strstatus = "";
        String strrecdat = "";
        String strsplnum = "";
        String strsplnam = "";
        String strmachordnum = "";
        String strplantcod = "";
        String strplantnam = "";
        String strstockinverifynum = "";
        String strwahnam = "";
        String strremark = "";

        try
        {
            hm = new HashMap();
            dbManipulation = new DBManipulation1("usr");

            if (bdate != null && !bdate.equals(""))
            {
                byear = Integer.parseInt(bdate.trim().substring(0, 4));
                if ((((byear % 4) == 0) && ((byear % 100) != 0)) || ((byear % 400) == 0))
                {
                    System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的开始日期是润年,2月份是29天!");
                }
                else if (bdate.trim().substring(5, 7).trim().equals("02") && bdate.trim().substring(8, 10).trim().equals("29"))
                {
                    bdate = bdate.trim().substring(0, 8).trim() + "28";
                }

                tbdate = bdate.trim().replace("'", "''");
            }
            else
            {
                tbdate = "1900-01-01";
            }

            if (edate != null && !edate.equals(""))
            {
                eyear = Integer.parseInt(edate.trim().substring(0, 4));
                if ((((eyear % 4) == 0) && ((eyear % 100) != 0)) || ((eyear % 400) == 0))
                {
                    System.out.println("OutProcInstockBean:getAllInstockForChkh()-->提示:你输入的结束日期是润年,2月份是29天!");
                }
                else if (edate.trim().substring(5, 7).trim().equals("02") && edate.trim().substring(8, 10).trim().equals("29"))
                {
                    edate = edate.trim().substring(0, 8).trim() + "28";
                }

                tedate = edate.trim().replace("'", "''");
            }
            else
            {
                tedate = "3000-01-01";
            }

            if (usrid == null)
            {
                usrid = "";
            }
            else
            {
                usrid = usrid.trim();
            }

            //+++++++++++++++++++++++++获得部门信息和权限+++++++++++++++++++++++++++++++

            //1、权限标志, F--无全部权限
            vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);
            if (vectorModprm != null && vectorModprm.size() > 0)
            {
                prmflg = vectorModprm.get(5).toString();
                if (prmflg != null && !prmflg.equals(""))
                {
                    prmflg = prmflg.trim();
                }
                else
                {
                    prmflg = "F";
                }
            }

            //2、操作人的姓名、工号
            stfinf = new ArrayList<>(usrPrmSesEJB.getUsrNamStf("", usrid));
            if (stfinf != null && stfinf.size() > 0)
            {
                if (stfinf.get(0) == null)
                {
                    stfnam = "";
                }
                else
                {
                    stfnam = stfinf.get(0).toString().trim().replace("'", "''");
                }

                if (stfinf.get(1) == null)
                {
                    stfcod = "";
                }
                else
                {
                    stfcod = stfinf.get(1).toString().trim().replace("'", "''");
                }
            }

            if (prmflg.equals("F"))//--无全部权限
            {
                strSql = "select 1 from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "' ";
                al_Tmp1 = dbManipulation.execSQL(strSql,1);

                strSql = "select 1 from tba_wahset where isnull(c_dir,'')='" + stfnam + "' ";
                al_Tmp3 = dbManipulation.execSQL(strSql,1);

                Iterator it2 = al_Tmp1.iterator();
                Iterator it3 = al_Tmp3.iterator();
                if (it2.hasNext()) //2、是计划部门主管
                {
                    if (it3.hasNext()) //1、是仓库主任
                    {  //1、是仓库主任2、是计划部门主管
                        strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                    else
                    { //2、是计划部门主管
                        strstfinfo = " and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='" + stfcod + "') or isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                }
                else
                {
                    if (it3.hasNext())//1、是仓库主任
                    {
                        strstfinfo = " and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='" + stfnam + "') or  isnull(mh.c_operator,'')='" + stfcod + "') ";
                    }
                    else
                    {
                        strstfinfo = " and isnull(mh.c_operator,'')='" + stfcod + "' ";
                    }
                }
            }

            if (helpmark == null)
            {
                helpmark = "";
            }
            else
            {
                helpmark = helpmark.trim();
            }
            helpmark = Utils.pasteStr(helpmark);
            helpmark = Utils.specCharInSQL(helpmark);
            if (helpmark.equals(""))
            {
                strHelpMark = "";
            }
            else
            {
                strHelpMark = " and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%" + helpmark + "%')" +
                              " or lower(isnull(mh.c_machordnum,'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull(mh.c_stockinverifynum,'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%" + helpmark + "%')" +
                              " or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%" + helpmark + "%') " +
                              " or lower(isnull(mh.c_machindnum,'')) like lower('%" + helpmark + "%')) ";
            }

            if (wahnum == null)
            {
                wahnum = "";
            }
            else
            {
                wahnum = wahnum.trim();
            }
            wahnum = Utils.pasteStr(wahnum);
            if (wahnum.equals(""))
            {
                strWahnum = "";
            }
            else
            {
                strWahnum = " and isnull(mh.c_wahnum,'')='" + wahnum.replace("'", "''") + "' ";
            }

            if (plantcod == null)
            {
                plantcod = "";
            }
            else
            {
                plantcod = plantcod.trim();
            }
            plantcod = Utils.pasteStr(plantcod);
            if (plantcod.equals(""))
            {
                strPlant = "";
            }
            else
            {
                strPlant = " and isnull(mh.c_plantcod,'')='" + plantcod.replace("'", "''") + "' ";
            }
            
            if (machindnum == null)
            {
                machindnum = "";
            }
            else
            {
                machindnum = machindnum.trim();
            }
            machindnum = Utils.pasteStr(machindnum);
            if (machindnum.equals(""))
            {
                strMachinnum = "";
            }
            else
            {
                strMachinnum = " and isnull(mh.c_machindnum,'')='" + machindnum.replace("'", "''") + "' ";
            }

            if (stockinverifynum == null)
            {
                stockinverifynum = "";
            }
            else
            {
                stockinverifynum = stockinverifynum.trim();
            }
            stockinverifynum = Utils.pasteStr(stockinverifynum);
            if (stockinverifynum.equals(""))
            {
                strStockinnum = "";
            }
            else
            {
                strStockinnum = " and isnull(mh.c_stockinverifynum,'')='" + stockinverifynum.replace("'", "''") + "' ";
            }

            if (status == null)
            {
                status = "";
            }
            else
            {
                status = status.trim();
            }
            if (!status.equals(""))
            {
                // 单引号转义，防止拼接进SQL时被注入
                strStatus = " and (isnull(mh.c_status,'')='" + status.replace("'", "''") + "') ";
            }
            else
            {
                strStatus = " and isnull(mh.c_status,'')!='0' ";
            }

            if (strwhere == null || strwhere.equals(""))
            {
                strwhere = " order by mh.c_operatdate desc,mh.c_machindnum desc ";
            }
            else
            {
                strwhere = strwhere.trim();
            }

            if (!strHelpMark.equals(""))
            {
                strWahnum = "";
                strMachinnum = "";
                strPlant = "";
                strStockinnum = "";
            }

            strSql = "select mh.c_machindnum,substring(mh.c_operatdate,1,10),mh.c_operator,(select st.c_stfnam from ta_stfcod as st where st.c_stfnum = mh.c_operator) as operatorman," +
                     "mh.c_status,substring(mh.c_recdat,1,10),mh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum = mh.c_splnum) as splnam," +
                     "mh.c_machordnum,mh.c_remark,mh.c_plantcod,(select wt.c_plantnam from tba_plantcod as wt where wt.c_plantcod = mh.c_plantcod) as plantnam,mh.c_stockinverifynum," +
                     "(select wst.c_wahnam from tba_wahset as wst where wst.c_wahnum = mh.c_wahnum) as wahnam " +
                     " from DBA.tbs_machindepoth as mh where mh.c_operatdate between '" + tbdate + "' and '" + tedate + "' " +
                     strstfinfo + strWahnum + strMachinnum + strPlant + strStockinnum + strStatus + strHelpMark + strwhere;

            al_Tmp = dbManipulation.execSQL(strSql,14);
            for (Iterator it = al_Tmp.iterator(); it.hasNext();)
            {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                if (count >= pageCount * (pageIndex - 1) && // 分页显示
                        count < pageCount * pageIndex)
                {
                    if(al_Tmp2.get(0) == null)
                    {
                        strmachindnum = "";
                    }
                    else
                    {
                        strmachindnum = al_Tmp2.get(0).toString().trim();
                    }

                    if(al_Tmp2.get(1) == null || al_Tmp2.get(1).toString().trim().equals("1900-01-01"))
                    {
                        stroperatdate = "";
                    }
                    else
                    {
                        stroperatdate = al_Tmp2.get(1).toString().trim();
                    }

                    if(al_Tmp2.get(2) == null)
                    {
                        stroperator = "";
                    }
                    else
                    {
                        stroperator = al_Tmp2.get(2).toString().trim();
                    }

                    if(al_Tmp2.get(3) == null)
                    {
                        stroperatorman = "";
                    }
                    else
                    {
                        stroperatorman = al_Tmp2.get(3).toString().trim();
                    }

                    if(al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                    {
                        strstatus = "录入";
                    }
                    else
                    {
                        switch (Integer.parseInt(al_Tmp2.get(4).toString().trim()))
                        {
                            case 0:
                                strstatus = "作废";
                                break;
                            case 1:
                                strstatus = "录入";
                                break;
                            case 2:
                                strstatus = "确认";
                                break;
                            default:
                                strstatus = "录入";
                        }
                    }

                    if(al_Tmp2.get(5) == null || al_Tmp2.get(5).toString().trim().equals("1900-01-01"))
                    {
                        strrecdat = "";
                    }
                    else
                    {
                        strrecdat = al_Tmp2.get(5).toString().trim();
                    }

                    if(al_Tmp2.get(6) == null)
                    {
                        strsplnum = "";
                    }
                    else
                    {
                        strsplnum = al_Tmp2.get(6).toString().trim();
                    }

                    if(al_Tmp2.get(7) == null)
                    {
                        strsplnam = "";
                    }
                    else
                    {
                        strsplnam = al_Tmp2.get(7).toString().trim();
                    }

                    if(al_Tmp2.get(8) == null)
                    {
                        strmachordnum = "";
                    }
                    else
                    {
                        strmachordnum = al_Tmp2.get(8).toString().trim();
                    }

                    if(al_Tmp2.get(9) == null)
                    {
                        strremark = "";
                    }
                    else
                    {
                        strremark = al_Tmp2.get(9).toString().trim();
                    }

                    if(al_Tmp2.get(10) == null)
                    {
                        strplantcod = "";
                    }
                    else
                    {
                        strplantcod = al_Tmp2.get(10).toString().trim();
                    }

                    if(al_Tmp2.get(11) == null)
                    {
                        strplantnam = "";
                    }
                    else
                    {
                        strplantnam = al_Tmp2.get(11).toString().trim();
                    }

                    if(al_Tmp2.get(12) == null)
                    {
                        strstockinverifynum = "";
                    }
                    else
                    {
                        strstockinverifynum = al_Tmp2.get(12).toString().trim();
                    }

                    if(al_Tmp2.get(13) == null)
                    {
                        strwahnam = "";
                    }
                    else
                    {
                        strwahnam = al_Tmp2.get(13).toString().trim();
                    }

                    al.add(strmachindnum);
                    al.add(stroperatdate);
                    al.add(stroperator);
                    al.add(stroperatorman);
                    al.add(strstatus);
                    al.add(strrecdat);
                    al.add(strsplnum);
                    al.add(strsplnam);
                    al.add(strmachordnum);
                    al.add(strremark);
                    al.add(strplantcod);
                    al.add(strplantnam);
                    al.add(strstockinverifynum);
                    al.add(strwahnam);

                    arraylist.add(al);
                }
                count++;
            }

            hm.put("Record", arraylist);

            return hm;
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR", "", "", "OutProcInstockBean", "getAllOutProcInstockh", "OutProcInstockBean--->getAllOutProcInstockh():异常--->strSql=" + strSql);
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
                System.out.println("OutProcInstockBean-->getAllOutProcInstockh():关闭数据库失败" + e.getMessage());
            }
        }
    }
}
