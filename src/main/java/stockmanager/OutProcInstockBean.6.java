package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

//外加工检验点收
public class OutProcInstockBean {
    //声明日志类的对象log
    static Logger log = new Logger();
    private UsrPrmSesEJBBean usrPrmSesEJB = null;
    private String tenantID="";
    /**
     * 更新外加工点收单的单据状态,状态为2时同时更新入库日期
     * @param machindnum
    * @param status
    * @return
    */
    public boolean setOutProcInstockStatus(String machindnum,String status){
    String strSql="";
    boolean updflg=false;
    DBManipulation1 dbManipulation=null;
        try {
            dbManipulation = new DBManipulation1("usr");
            if(machindnum==null)
                machindnum="";
            else machindnum=machindnum.trim();
            machindnum=Utils.pasteStr(machindnum);
            if(machindnum.equals(""))      return(false);//传入为空则返回
            if(status==null)
                status="";
            else status=status.trim();
            status=Utils.pasteStr(status);
            strSql="update DBA.tbs_machindepoth set c_status='"+status+"'" +
                   " where isnull(c_machindnum,'')='"+machindnum+"'";
            updflg=dbManipulation.execUpdate(strSql);
            if(updflg){
                //更新成功且单据状态为2时,更新入库日期
                if(status.equals("2")){
                    Date date = new Date();
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String datetime=sdf.format(date);
                    Timestamp date_v=java.sql.Timestamp.valueOf(datetime);
                    strSql="update DBA.tbs_machindepoth set c_recdat='"+date_v+"'" +
                           " where isnull(c_machindnum,'')='"+machindnum+"'";
                    updflg=dbManipulation.execUpdate(strSql);
                }
            }//*****updflg IF END*****
        }//*****TRY END*****

        catch (Exception ex){
        //写入异常日志
        log.writeLog("ERROR","","","OutProcInstockBean","setOutProcInstockStatus","OutProcInstockBean--->setOutProcInstockStatus():异常--->strSql="+strSql);
        throw new EJBException(ex.getMessage( ));
        }
        //所有数据库操作完关闭数据库连接
        finally{
           try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->setOutProcInstockStatus():关闭数据库失败"+e1.getMessage());}
        }  
        return updflg;
    }

    /**
    *通过外加工点收单号检查是否存在
    * @param machindnum 外加工点收单号
    * @return 存在:true,不存在:false
    */
   public boolean chkMachnumExistOrNot(String machindnum){
       String strSql="";
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       boolean existflag=false;
           try {
               dbManipulation = new DBManipulation1("usr");
               if(machindnum==null)      machindnum="";
               else  machindnum=machindnum.trim();
               machindnum=Utils.pasteStr(machindnum);
               strSql="select 1 from DBA.tbs_machindepoth  where isnull(c_machindnum,'')='"+machindnum+"' ";
               al_Tmp=dbManipulation.execSQL(strSql,1);
               Iterator it=al_Tmp.iterator();
               if(it.hasNext()){   //有记录则设置存在flag
                   existflag=true;
               }
        }//*****TRY END***** 

       catch (Exception ex){
           //写入异常日志
           log.writeLog("ERROR","","","OutProcInstockBean","chkMachnumExistOrNot","OutProcInstockBean--->chkMachnumExistOrNot():异常--->strSql="+strSql);
           throw new EJBException(ex.getMessage( ));
        }       
       //所有数据库操作完关闭数据库连接
       finally{
          try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->chkMachnumExistOrNot():关闭数据库失败"+e1.getMessage());}
        }  
        return existflag;
   }
   /**
    *通过外加工单号检查是否存在此单和是否已经点收
    * @param machordnum 外加工单号
    * @return 存在:true,不存在:false
    */
   public boolean chkMachordnumExistOrNot(String machordnum){
       String strSql="";
       DBManipulation1 dbManipulation=null;
       ArrayList al_Tmp=new ArrayList();
       boolean existflag=false;
             try {
                  dbManipulation = new DBManipulation1("usr");
                  if(machordnum==null)      machordnum="";
                  else  machordnum=machordnum.trim();
                  machordnum=Utils.pasteStr(machordnum);
                  strSql="select c_drawapplynum from DBA.tbs_drawoutdepoth as drph where drph.c_drawapplynum='"+machordnum+"'" +
                         " and isnull(drph.c_status,'')!='0' and isnull(drph.c_drawkind,'')=''";
                  al_Tmp=dbManipulation.execSQL(strSql,1);
                  Iterator it=al_Tmp.iterator();
                  if(it.hasNext()){   //有记录则设置存在flag
                      existflag=true;
                  }
              }//*****TRY END***** 

              catch (Exception ex){
                  //写入异常日志
                  log.writeLog("ERROR","","","OutProcInstockBean","chkMachordnumExistOrNot","OutProcInstockBean--->chkMachordnumExistOrNot():异常--->strSql="+strSql);
                  throw new EJBException(ex.getMessage( ));
             }
              //所有数据库操作完关闭数据库连接
              finally{
                 try{
                           dbManipulation.disConnect();
                       }catch(Exception e1){System.out.println("OutProcInstockBean-->chkMachordnumExistOrNot():关闭数据库失败"+e1.getMessage());}
               }          
            return existflag;
    }
   /**
     * 根据条件获取点收单总数
     * @param bdate
     * @param edate
     * @param plantcod
     * @param wahnum
     * @param machindnum
     * @param stockinverifynum
     * @param helpmark
     * @param usrid
     * @return status
     */
    public String[] getOutProcInstockRecCount(String bdate, String edate,String plantcod, String wahnum,
                                             String machindnum, String stockinverifynum,
                                             String helpmark, String usrid) {
    DBManipulation1 dbManipulation=null;
    ArrayList al_Tmp=new ArrayList();
    ArrayList al_Tmp1=new ArrayList();
    ArrayList al_Tmp2=new ArrayList();
    ArrayList al_Tmp3=new ArrayList();
    ArrayList stfinf=new ArrayList();
    Vector vectorModprm=null;
    String strstfinfo="";
    String prmflg="";
    String stfcod="";
    String stfnam="";
    String strSql="";
    String strWahnum="";
    String strMachinnum="";
    String strStockinnum="";
    String strPlant="";
    String strHelpMark="";
    String[]status={"0","0","0","0"};
    int count=0;
    String tbdate="";
    String tedate="";
    int byear=0;
    int eyear=0;
    try{
      dbManipulation = new DBManipulation1("usr");
        if(bdate!=null&&!bdate.equals("")){
         byear=Integer.parseInt(bdate.trim().substring(0,4));     //取得年份
         if(((byear%4==0)&&(byear%100!=0))||(byear%400==0))     System.out.println("OutProcInstockBean:getInstockForChkRecCount()-->提示:你输入的开始日期是润年,2月份是29天!");
         else if(bdate.trim().substring(5,7).trim().equals("02")&&bdate.trim().substring(8,10).trim().equals("29"))bdate=bdate.trim().substring(0,8).trim()+"28";  //平年2月份日期
         tbdate=Utils.pasteStr(bdate.trim());
        }else tbdate="1900-01-01";

        if(edate!=null&&!edate.equals("")){
         eyear=Integer.parseInt(edate.trim().substring(0,4));     //取得年份
         if(((eyear%4==0)&&(eyear%100!=0))||(eyear%400==0))     System.out.println("OutProcInstockBean:getInstockForChkRecCount()-->提示:你输入的结束日期是润年,2月份是29天!");
         else if(edate.trim().substring(5,7).trim().equals("02")&&edate.trim().substring(8,10).trim().equals("29"))edate=edate.trim().substring(0,8).trim()+"28";  //平年2月份日期
         tedate=Utils.pasteStr(edate.trim());
        }else tedate="3000-01-01";

        if(usrid==null)         usrid="";
        else  usrid=usrid.trim();
        vectorModprm = usrPrmSesEJB.getModprm(usrid, "G0301w", tenantID);   //获取使用者对该模组的权限
        if (vectorModprm!=null&&vectorModprm.size()>0){
           prmflg=vectorModprm.get(5).toString();
           if(prmflg!=null&&!prmflg.equals(""))  	 	prmflg=prmflg.trim();
           else prmflg="F";//为空则默认为F
        }
        //** 取得我们要的stfcod,stfnam **
        stfinf=new ArrayList(usrPrmSesEJB.getUsrNamStf("",usrid));
        if(stfinf!=null&&stfinf.size()>0){
          if(stfinf.get(0)==null)          stfnam="";
          else  stfnam=stfinf.get(0).toString().trim();  //取得stfnam
          if(stfinf.get(1)==null)          stfcod="";
          else  stfcod=stfinf.get(1).toString().trim();  //取得stfcod
        }
        //*****SQL GET 查询设置
        if(prmflg.equals("F")){        //筛选出工厂有关的记录
          strSql="select 1 from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"' ";
          al_Tmp1=dbManipulation.execSQL(strSql,1);
          strSql="select 1 from tba_wahset where isnull(c_dir,'')='"+stfnam+"' ";
          al_Tmp3=dbManipulation.execSQL(strSql,1);
          Iterator it2=al_Tmp1.iterator();
          Iterator it3=al_Tmp3.iterator();
          if(it2.hasNext()){    //有该负责人对应的工厂
              if(it3.hasNext())//有该负责人对应的工厂和仓库
                  strstfinfo=" and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                             +"isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                             +"isnull(mh.c_operator,'')='"+stfcod+"') ";      //有对应的厂和仓的
              else strstfinfo=" and (isnull(mh.c_plantcod,'')=any(select c_plantcod from tba_plantcod where isnull(c_plantdir,'')='"+stfcod+"') or "
                             +"isnull(mh.c_operator,'')='"+stfcod+"') ";      //有对应的厂没对应的仓
          }
          else{               //没有该负责人对应的工厂
              if(it3.hasNext())      strstfinfo=" and (isnull(mh.c_wahnum,'')=any(select c_wahnum from tba_wahset where isnull(c_dir,'')='"+stfnam+"') or  "
                                    + "isnull(mh.c_operator,'')='"+stfcod+"') ";      //没有对应的厂有对应的库
              else strstfinfo=" and isnull(mh.c_operator,'')='"+stfcod+"' ";         //都没有
          }
        }//*****查询设置 END*****
        if(helpmark==null)      helpmark="";
        else  helpmark=helpmark.trim();
        helpmark=Utils.pasteStr(helpmark);
        helpmark=Utils.specCharInSQL(helpmark);
        if(helpmark.equals(""))      strHelpMark="";
        else strHelpMark=" and (lower(isnull((select spl.c_splnam from tba_splcod as spl where spl.c_splnum = mh.c_splnum),'')) like lower('%"+helpmark+"%')"
                        +" or lower(isnull(mh.c_machordnum,'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull(mh.c_stockinverifynum,'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull((select w.c_wahnam from tba_wahset as w where w.c_wahnum = mh.c_wahnum),'')) like lower('%"+helpmark+"%')"
                        +" or lower(isnull((select s.c_stfnam from ta_stfcod as s where s.c_stfnum = mh.c_operator),'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull((select wht.c_plantnam from tba_plantcod as wht where wht.c_plantcod = mh.c_plantcod),'')) like lower('%"+helpmark+"%') "
                        +" or lower(isnull(mh.c_machindnum,'')) like lower('%"+helpmark+"%')) ";
        if(wahnum==null)      wahnum="";
        else  wahnum=wahnum.trim();
        wahnum=Utils.pasteStr(wahnum);
        if(wahnum.equals(""))      strWahnum="";
        else strWahnum=" and isnull(mh.c_wahnum,'')='"+wahnum+"' ";

        if(plantcod==null)      plantcod="";
        else  plantcod=plantcod.trim();
        plantcod=Utils.pasteStr(plantcod);
        if(plantcod.equals(""))     strPlant="";
        else strPlant=" and isnull(mh.c_plantcod,'')='"+plantcod+"' ";

        if(machindnum==null)      machindnum="";
        else  machindnum=machindnum.trim();
        machindnum=Utils.pasteStr(machindnum);
        if(machindnum.equals(""))     strMachinnum="";
        else strMachinnum=" and isnull(mh.c_machindnum,'')='"+machindnum+"' ";

        if(stockinverifynum==null)      stockinverifynum="";
        else  stockinverifynum=stockinverifynum.trim();
        stockinverifynum=Utils.pasteStr(stockinverifynum);
        if(stockinverifynum.equals(""))      strStockinnum="";
        else strStockinnum=" and isnull(mh.c_stockinverifynum,'')='"+stockinverifynum+"' ";

        if(!strHelpMark.equals(""))    {
            strWahnum="";          //当有关键字查询时,不使用其他条件
            strMachinnum="";
            strPlant="";
            strStockinnum="";
        }
        //取得查询记录总数
        //状态为0的记录排除在外
        strSql="SELECT count(*) FROM DBA.tbs_machindepoth as mh where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "
              +"and isnull(mh.c_status,'')!='0' "
              +strstfinfo
              +strWahnum
              +strMachinnum
              +strPlant
              +strStockinnum
              +strHelpMark;
        al_Tmp=dbManipulation.execSQL(strSql,1);
        Iterator it=al_Tmp.iterator();
        if(it.hasNext()){
            al_Tmp2=(ArrayList)it.next();
            if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
                status[count]="0";
            else status[count]=al_Tmp2.get(0).toString().trim();
            count++;
        }
        //获取状态0到2在日期范围内的记录总数
        for(int i=0; i<3; i++){
            strSql="SELECT count(*) FROM DBA.tbs_machindepoth as mh where mh.c_operatdate between '"+tbdate+"' and '"+tedate+"' "
                  +"and isnull(mh.c_status,'')='"+i+"' "
                  +strstfinfo
                  +strWahnum
                  +strMachinnum
                  +strPlant
                  +strStockinnum
                  +strHelpMark;
            al_Tmp=dbManipulation.execSQL(strSql,1);
            it=al_Tmp.iterator();
            if(it.hasNext()){
              al_Tmp2=(ArrayList)it.next();
              if(al_Tmp2.get(0)==null||al_Tmp2.get(0).toString().trim().equals(""))
                  status[count]="0";
              else status[count]=al_Tmp2.get(0).toString().trim();
              count++;
            }
        }//*****END FOR*****
    }//*****TRY END*****

    catch (Exception ex){
    //写入异常日志
    log.writeLog("ERROR","","","OutProcInstockBean","getOutProcInstockRecCount","OutProcInstockBean--->getOutProcInstockRecCount():异常--->strSql="+strSql);
    throw new EJBException(ex.getMessage( ));
    }
    //所有数据库操作完关闭数据库连接
    finally{
            try{
                    dbManipulation.disConnect();
                }catch(Exception e1){System.out.println("OutProcInstockBean-->getOutProcInstockRecCount():关闭数据库失败"+e1.getMessage());}
        }  
    return status;
    }  

    /**
       *通过点收单号获取点收单信息
       * @param stockinverifynum 点收单号
       * @return 厂别,仓别...
       */
      public HashMap getOutProInfoByStockInnum(String stockinverifynum){
              HashMap hm=null;
              DBManipulation1 dbManipulation=null;
              ArrayList al_Tmp=new ArrayList();
              ArrayList al_Tmp2=new ArrayList();
              String strSql="";
              String strsplnum = "";
              String strsplnam = "";
              String strplantcod = "";
              String strwahnum = "";
              String strordernum = "";
              String backstatus = "";
              if(stockinverifynum==null)      stockinverifynum="";
              else  stockinverifynum=stockinverifynum.trim();
              stockinverifynum=Utils.pasteStr(stockinverifynum);
                    try {
                          hm=new HashMap();
                          dbManipulation = new DBManipulation1("usr");
                          if(!stockinverifynum.equals("")){
                              strSql="select sh.c_splnum,sh.c_splnum,(select sp.c_splnam from tba_splcod as sp where sp.c_splnum=sh.c_splnum) as splnam ,sh.c_ordernum,sh.c_ordernum from tbs_stockinverifyh as sh"
                                     +" where isnull(sh.c_stockinverifynum,'')='"+stockinverifynum+"' "
                                     +" and (isnull(sh.c_status,'')='3' or isnull(sh.c_status,'')='4')";
                              al_Tmp=dbManipulation.execSQL(strSql,5);
                              if(!al_Tmp.iterator().hasNext())
                          {
                              backstatus="1";
                                  } //判断是否的确存在于点收单且是已确认的再看厂厂别什么的东西
                          else

                          for(Iterator it=al_Tmp.iterator();it.hasNext();){
                              al_Tmp2=(ArrayList)it.next();
                              if(al_Tmp2.get(0)==null)strplantcod="";
                              else strplantcod=al_Tmp2.get(0).toString().trim();
                              if(al_Tmp2.get(1)==null)strsplnum="";
                              else strsplnum=al_Tmp2.get(1).toString().trim();
                              if(al_Tmp2.get(2)==null)strsplnam="";
                              else strsplnam=al_Tmp2.get(2).toString().trim();
                              if(al_Tmp2.get(3)==null)strordernum="";
                              else strordernum=al_Tmp2.get(3).toString().trim();
                              if(al_Tmp2.get(4)==null)strwahnum="";
                              else strwahnum=al_Tmp2.get(4).toString().trim();
                           }

                          }
                          hm.put("strplantcod",strplantcod);
                          hm.put("strwahnum",strwahnum);
                          hm.put("strsplnum",strsplnum);
                          hm.put("strsplnam",strsplnam);
                          hm.put("strordernum",strordernum);
                          hm.put("backstatus",backstatus);
                         }//*****TRY END*****

                    catch (Exception ex){
                        //写入异常日志
                        log.writeLog("ERROR","","","OutProcInstockBean","getOutProInfoByStockInnum","OutProcInstockBean--->getOutProInfoByStockInnum():异常--->strSql="+strSql);
                        throw new EJBException(ex.getMessage( ));
                   }
                //所有数据库操作完关闭数据库连接
                finally{
                   try{
                             dbManipulation.disConnect();
                         }catch(Exception e1){System.out.println("OutProcInstockBean-->getOutProInfoByStockInnum():关闭数据库失败"+e1.getMessage());}
                 }    
                  return hm;
          } 
}
