package stockmanager;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import org.json.JSONObject;

import salmng.ExceptionHandle;

/**
 * 库存管理业务方法
 * 用于维护物品库存与预警信息
 */
public class StockManagerBean {
	static Logger log = new Logger();
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	MsgSesEJBBean msgSesEJB = null;
	
	/**
	 * 发送提醒信息
	 * @param wanhnum_Tmp 产品的所在的仓库编号
	 * @param user_Tmp 对应的仓库所属人
	 * @param wanh_Tmp 对应的仓库名称
	 * @param goods_Tmp 对应的商品
	 * @param initday 未进行销售或采购的天数
	 * @param sendday 本方法中未使用
	 * @param type U表示库存超标的提醒，其他值表示库存告急的提醒
	 */
	public void sendmsg(ArrayList wanhnum_Tmp,ArrayList user_Tmp,ArrayList wanh_Tmp,ArrayList goods_Tmp,String initday,String sendday,String type){
		String user = "";
		String wanh = "";
		String goods = "";
		HashMap hm=new HashMap();
		// 条件以恒假开头，只更新下面逐条追加的仓库与产品
		String where = " 1=0 ";
		String msg = "";
		ArrayList<String> userlist = new ArrayList<>();
		HashMap<String,String> mma = new HashMap();
		String strmsg = "";
		HashSet<String> has = new HashSet<String>();
		
		Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("DBA","splcontroller" , new Character('U')); // 查询此组的用户
		int aa = 0;
		for(int h=0;h<v.size();h++){
			if(h == 0){
				mma.put(v.get(h).toString().trim(), v.get(h).toString().trim());
				aa = h;
				userlist.add(v.get(h).toString().trim());
			}
			if(h - aa == 3){
				mma.put(v.get(h).toString().trim(), v.get(h).toString().trim());
				aa = h;
				userlist.add(v.get(h).toString().trim());
			}
		}
		for(int i=0;i<user_Tmp.size();i++){
			if(i==0){
				user = (String) user_Tmp.get(i);
				where =where + "or (c_wahnum=" +(String) wanhnum_Tmp.get(i)+" and c_seqno='"+(String) goods_Tmp.get(i)+"')";
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}else if(!user.equals((String) user_Tmp.get(i))){
				if(!user.equals(mma.get(user))){
					if(type.equals("U")){
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
					}else{
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
					}
				}
				msg = "";
				user = (String) user_Tmp.get(i);
				where =where + "or (c_wahnum=" +(String) wanhnum_Tmp.get(i)+" and c_seqno='"+(String) goods_Tmp.get(i)+"')";
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}else{
				where =where +"or (c_wahnum=" +(String) wanhnum_Tmp.get(i)+" and c_seqno='"+(String) goods_Tmp.get(i)+"')";
				msg=msg+"仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；";
				has.add("仓库【"+(String) wanh_Tmp.get(i)+"】的产品["+(String) goods_Tmp.get(i)+"]；");
			}
			if(i==user_Tmp.size()-1){
				if(!user.equals(mma.get(user))){
					if(type.equals("U")){
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
					}else{
						msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+msg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
					}
				}
			}
		}
		Iterator<String> it=has.iterator();
		while (it.hasNext()) {
			strmsg += it.next();
		}
		for( int i = 0 ; i < userlist.size() ; i++ ){
			user=userlist.get(i);
			if(type.equals("U")){
				msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+strmsg+"库存超标，且"+initday+"天内未进行销售，请及时跟进。", "", "", "", "业务消息", "N");
			}else{
				msgSesEJB.msgSnd("", "L", "S", "System", user, "您"+strmsg+"库存告急，且"+initday+"天内未进行采购，请及时跟进。", "", "", "", "业务消息", "N");
			}
		}
		changeDate(where);
	}
	
	/**
	 * 提醒后修改提醒的时间
	 * @param where 从提醒中获取到的仓库编号和产品编号
	 */
	public void changeDate( String where ){
		DBManipulation1 dbManipulation = null;
		String sql = "";
		try {
			dbManipulation = new DBManipulation1("user");
			sql = "update tbs_stock set c_changedate=Datename(year,GetDate())+'-'+Datename(month,GetDate())+'-'+Datename(day,GetDate()) where"+where;
			dbManipulation.execUpdate(sql);
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "Matmarset", "changeDate()", sql);
			String strBeanMsg = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(strBeanMsg);
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		
	}
	
	/**
	 * 【分页】查看所有商品的库存合计
	 * @param wahnum      查询的关键字仓库编号
	 * @param goonum      查询的关键字商品编号  字符类型   表:tba_goocod         字段:c_goonum         含义:商品编号
	 * @param goonam      查询的关键字商品名称  字符类型   表:tba_goocod     字段:c_goonam     含义:商品名称
	 * @param limit       库存上下限筛选：0 超过上限，1 低于下限
	 * @param disqty      数量筛选：0 有库存量，1 有c_disqty
	 * @param pageCount   每页显示条数
	 * @param pageIndex   当前所在页
	 * @param strorder    排序的方式：asc 正序，des/desc 倒序
	 * @param colid       排序的列，volume 表示按总体积排序
	 * @param splnam      供应商
	 * @param clsnum      商品大类编号
	 * @param clsnam      商品大类名称
	 * @param vtopRadio   是否显示商品欠货
	 *
	 */
	public HashMap serachWahSetTotalValue( String wahnum,
										   String goonum,
										   String goonam,
										   String limit,
										   String disqty,
										   int pageCount,
										   int pageIndex,
										   String strorder,
										   String colid,
										   String splnam,
										   String clsnum,
										   String clsnam,
										   String vtopRadio) {
		HashMap hmpa = new HashMap();

		hmpa.put("wahnum",wahnum);
		hmpa.put("goonum",goonum);
		hmpa.put("goonam",goonam);
		hmpa.put("limit",limit);
		hmpa.put("disqty",disqty);
		hmpa.put("pageCount",pageCount);
		hmpa.put("pageIndex",pageIndex);
		hmpa.put("strorder",strorder);
		hmpa.put("colid",colid);
		hmpa.put("splnam",splnam);
		hmpa.put("clsnum",clsnum);
		hmpa.put("clsnam",clsnam);
		hmpa.put("vtopRadio",vtopRadio);

		return this.serachWahSetTotalValue(hmpa);
	}

	public HashMap serachWahSetTotalValue(HashMap hmpa) {
		String wahnum = (String)hmpa.get("wahnum");
		String goonum = (String) hmpa.get("goonum");
		String goonam = (String) hmpa.get("goonam");
		String limit = (String) hmpa.get("limit");
		String disqty = (String) hmpa.get("disqty");
		int pageCount = hmpa.get("pageCount")==null?0:Integer.parseInt(hmpa.get("pageCount").toString());
		int pageIndex = hmpa.get("pageIndex")==null?0:Integer.parseInt(hmpa.get("pageIndex").toString());
		String strorder = (String) hmpa.get("strorder");
		String colid = (String) hmpa.get("colid");
		String splnam = (String) hmpa.get("splnam");
		String clsname = (String) hmpa.get("clsnam");
		String clsnum = (String) hmpa.get("clsnum");
		String remarks = (String) hmpa.get("remark");
		String vtopRadio = (String)hmpa.get("vtopRadio");
		String searchCust = (String)hmpa.get("searchCust");

		DBManipulation1 dbManipulation = null; //数据库操作
		OptSesEJBBean optSesEJB = null;
		HashMap hm = null;
		ArrayList al_Tmp = new ArrayList(); //ArrayList对象
		ArrayList al_Tmp2 = new ArrayList(); //ArrayList对象
		ArrayList arraylist = new ArrayList();

		String strSql = ""; //SQL语句
		int count = 0;
		String strWahnum = "";
		String strGoonum = "";
		String strLimit="";
		String strGoonam = "";
		String strDisqty = "";
		String strSplnam = "";
		String strOrder = "";
		String strClsnam = "";
		String strClsnum = "";
		String strRemark = "";
		
		String seqno = "";
		String rewahnum = "";
		String regoonum = "";//查询后获取的物品编号
		String standard = "";//查询后获取的物品规格
		String color = "";//查询后获取的物品颜色
		String unit = "";//查询后获取的物品单位
		String qty = "";//查询后的真实库存量
		String price = "";
		String amt = "";
		String invmax = "";//库存上限
		String invmin = "";//库存下限
		String gooloc = "";//位置
		String remark = "";
		String wahnam = "";
		String pic= "";
		double dinvmax = 0;
		double dinvmin = 0;
		double dqty = 0 ;
		String occqty = "";//被占用量
		String avaqty = "";//可用量
		String untqty = "";//在途量
		double c_pervol = 0;
		String c_ex5 = "";
		double dc_ex5 = 0;
		int dxc_ex5 = 0;
		double volume=0;//总体积
		String volumes="";
		String mainsplnam = "";
		String mainsplnum = "";


		try {
			optSesEJB = new OptSesEJBBean();
			hm = new HashMap();
			dbManipulation = new DBManipulation1("usr"); //获取与数据库的连接
			String precision = optSesEJB.getOptVal("DBA", "ITEMPRICEDECDIGITS");
			if(precision==null){
				precision = "2";
			}
			Integer.parseInt(precision);
			String qtyision =optSesEJB.getOptVal("DBA", "ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision = "2";
			}
			Integer.parseInt(qtyision);

			wahnum = Utils.nullToSpace(wahnum);
			wahnum = Utils.pasteStr(wahnum);
			wahnum = Utils.specCharInSQL(wahnum);
			if(wahnum.equals("")){
				strWahnum="";
			}else{
				strWahnum=" and isnull(stk.c_wahnum,'') = '"+wahnum+"' ";
			}

			goonum = Utils.nullToSpace(goonum);
			goonum = Utils.pasteStr(goonum);
			goonum = Utils.specCharInSQL(goonum);
			if(goonum.equals("")){
				strGoonum="";
			}else{
				strGoonum=" and isnull(gd.c_goonum,'') like '"+goonum+"%' ";
			}

			goonam = Utils.nullToSpace(goonam);
			goonam = Utils.pasteStr(goonam);
			goonam = Utils.specCharInSQL(goonam);
			if(goonam.equals("")){
				strGoonam="";
			}else{
				strGoonam=" and (isnull(gd.c_goonum,'') like '%"+goonam+"%' "+"  or isnull(gd.c_goonam,'') like '%"+goonam+"%'"
						+"  or isnull(stk.c_standard,'') like '%"+goonam+"%')";
			}


			clsnum = Utils.nullToSpace(clsnum);
			clsnum = Utils.pasteStr(clsnum);
			clsnum = Utils.specCharInSQL(clsnum);
			if(clsnum.equals("")){
				strClsnum="";
			}else{
				strClsnum=" and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  '"+clsnum+"')+'%') "+"and  isnull(c_mrk,'')='Y'";
			}

			clsname = Utils.nullToSpace(clsname);
			clsname = Utils.pasteStr(clsname);
			clsname = Utils.specCharInSQL(clsname);
			if (clsname.equals("") || (!"".equals(clsnum))) {
				strClsnam = "";
			} else {
				strClsnam=" and gd.c_clsnum in (SELECT c_clsnum from tba_goocls where c_clsinnnum like(SELECT c_clsinnnum FROM tba_goocls where c_clsnum =  " +
						"(select c_clsnum from tba_goocls where c_clsnam='"+clsname+"'))+'%') "+"and  isnull(c_mrk,'')='Y' ";
			}

			remarks = Utils.nullToSpace(remarks);
			remarks = Utils.pasteStr(remarks);
			remarks = Utils.specCharInSQL(remarks);
			if (remarks.equals("")) {
				strRemark = "";
			} else {
				strRemark =" and c_remark like '%"+remarks+"%'";
			}

			limit = Utils.nullToSpace(limit);
			limit = Utils.pasteStr(limit);
			limit = Utils.specCharInSQL(limit);
			if(limit.equals("0")){
				strLimit=" and isnull(stk.c_qty,'') > isnull(stk.c_invmax,'') ";
			}else if(limit.equals("1")){
				strLimit=" and isnull(stk.c_qty,'') < isnull(stk.c_invmin,'') ";
			}else{
				strLimit="";
			}

			disqty = Utils.nullToSpace(disqty);
			disqty = Utils.pasteStr(disqty);
			disqty = Utils.specCharInSQL(disqty);
			if(disqty.equals("0")){
				strDisqty=" and isnull(stk.c_qty,'') !='' ";
			}else if(disqty.equals("1")){
				strDisqty=" and isnull(stk.c_disqty,'') !='' ";
			}else{
				strDisqty="";
			}


			splnam=Utils.nullToSpace(splnam);
			splnam=Utils.pasteStr(splnam);
			splnam=Utils.specCharInSQL(splnam);
			if(splnam.equals("")){
				strSplnam="";
			}else{
				strSplnam=" and stk.c_goonum in (select c_goonum from tba_splgoocod where c_splnam like '%"+ splnam +"%') ";
			}

			/***此处用于排序***/

			if(colid!=null && !"".equals(colid)){
				if(strorder.equals("des")||strorder.equals("DES")){
					strorder="desc";
				}
				if ("volume".equals(colid)){
					strOrder="order by stk.c_qty*gd.c_pervol "+strorder;
				}else{
					strOrder="order by "+colid+" "+strorder;
				}
			}
			String strRadio = "";
			if("Y".equals(vtopRadio)){
				//欠货才需要筛选
				strRadio=" and (isnull(avaqty,0)+isnull(untqty,0))<0 ";
			}
			//处理自定义搜索输入框
			String searchCustWhere = "";
			if (StringUtils.isNotBlank(searchCust)) {
				JSONObject jsonObject = new JSONObject(searchCust);
				Iterator iterator = jsonObject.keys();
				while ( iterator.hasNext() ){
					String key = (String)iterator.next();
					String value = jsonObject.getString(key);
					// 列名只接受字母、数字和下划线
					if (!key.matches("\\w+")) {
						continue;
					}
					value = Utils.specCharInSQL(value);

					searchCustWhere += " and isnull(gd."+key+",'') like '%"+value+"%' ";
				}
			}

			int startCount = (pageCount*(pageIndex-1))+1;
			/*** 汇总库存数量与金额 ***/
			strSql=" select sum(c_qty),sum(c_amt)  "
					+"from (  "
					+"select stk.c_qty,stk.c_amt,  "
					+"((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) "
					+"from tbt_salecontracth as ts,tbt_salecontractd as tc "
					+"where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=stk.c_goonum "
					+"and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) "
					+"from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum "
					+"and td.c_goonum=stk.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,  "
					+"(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=stk.c_goonum) "
					+"as avaqty,  "
					+"((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) "
					+"from tbt_manufactured as md,tbt_manufactureh as mh "
					+"where mh.c_manunum = md.c_mununum "
					+"and mh.c_billtype='S' "
					+"and mh.c_status in ('2','5','9') "
					+"and md.c_goonum=stk.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith "
					+"where itd.c_instocknum=ith.c_instocknum "
					+"and ith.c_billtype='S' "
					+"and ith.c_status in('1','3','4') "
					+"and c_goonum=stk.c_goonum)) "
					+"as untqty  "
					+"from tbs_stock as stk, DBA.tba_goocod as gd  "
					+"where stk.c_goonum=gd.c_goonum "
					+ strWahnum
					+ strGoonum
					+ strClsnum
					+ strLimit
					+ strGoonam
					+ searchCustWhere
					+ strDisqty
					+ strSplnam
					+ strRadio
					+ strRemark
					+" ) a";
			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {
				ArrayList arrayList = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				arraylist.add(al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
				arraylist.add(al_Tmp2.get(1) == null ? "0" : al_Tmp2.get(1).toString().trim());
			}
			hm.put("Record",arraylist);  //汇总结果加入哈希表
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockManagerBean", "serachWahSet", "StockManagerBean--->serachWahSet():异常--->strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				System.out.println("StockManagerBean-->serachWahSet():关闭数据库失败" + e.getMessage());
			}
		}

		return hm;
	}
}
