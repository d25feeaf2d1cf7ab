/*
 * Runs an inverter self-test over Bluetooth, shows its progress as a growing list of messages, and
 * exports the results as a PDF report. Starting a test writes P150 through EssBleManager, then a
 * Timer re-reads status P152 and result P153 every 20 seconds until the test leaves the running
 * state. When status is 2 and result is 1, export reads keys P154–P235 in three chained requests
 * into checkInfos. A background thread then stamps the serial number and logo onto the bundled
 * check.pdf template and writes a result table to Downloads. The isChecking, checkStatus and
 * checkResult fields are shared between the reply callbacks and the buttons, and they decide
 * whether leaving the page needs confirmation.
 */
package com.norratia.app.ui.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.StringUtils
import com.norratia.app.R
import com.norratia.app.adapter.AutoCheckInfoAdapter
import com.norratia.app.base.BaseActivity
import com.norratia.app.bean.BleCmdBean
import com.norratia.app.bean.InvCheckBean
import com.norratia.app.databinding.ActivityInverterAutoCheckBinding
import com.norratia.app.manager.EssBleManager
import com.norratia.app.storage.AndroidStorage
import com.norratia.app.ui.dialog.ConfirmDialog
import com.norratia.app.utils.BleCmdUtils
import com.norratia.app.utils.clickWithLimit
import com.norratia.app.utils.signal2CheckItem
import com.norratia.app.utils.signal2CheckValue
import com.hjq.toast.Toaster
import com.itextpdf.text.Document
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.AcroFields
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfContentByte
import com.itextpdf.text.pdf.PdfImportedPage
import com.itextpdf.text.pdf.PdfPCell
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.itextpdf.text.pdf.PdfWriter
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * 逆变器自动检测页面
 * 页面需要交互数据
 */
class InverterAutoCheckActivity : BaseActivity(R.layout.activity_inverter_auto_check) {
    /**
     * Inflating the binding also calls setContentView, so the first access, in initViews, is what
     * actually puts the layout on screen; later accesses reuse the same instance.
     */
    private val binding: ActivityInverterAutoCheckBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityInverterAutoCheckBinding.inflate(layoutInflater).apply {
            setContentView(root)
            val viewBinding: ViewBinding = this
            if (viewBinding is ViewDataBinding) {
                viewBinding.lifecycleOwner = this@InverterAutoCheckActivity
            }
        }
    }

    //控制提示语句的adapter
    private var infoAdapter: AutoCheckInfoAdapter? = null
    /**
     * This list is also held by infoAdapter, so messages are only ever appended, each followed by
     * notifyItemInserted at the last index.
     */
    private var hintInfos = mutableListOf<String>()

    //检测详细信息
    var checkInfos = mutableListOf<BleCmdBean.DataDTO>()

    //查询某帧检测任务的定时器
    private var checkTimer: Timer? = null

    //检测状态 1：正在进行 0：未进行  2：完成
    private var checkStatus: String = ""

    //检测结果 0：未开始 1：成功 2：失败
    private var checkResult: String = ""

    //逆变器SN码
    private var inverterSN: String = ""

    //是否正在运行自动检测
    private var isChecking = false

    //是否首次查询检测状态
    private var isFirstIn = true

    /**
     * Reads the serial number, sets up the message list with a single waiting hint, and ends by
     * sending the first status query, which decides whether the start button becomes enabled.
     */
    override fun initViews() {
        super.initViews()
        // A missing "sn" extra leaves the serial as an empty string, and that empty value is what
        // gets stamped into the PDF title.
        inverterSN = intent.getStringExtra("sn") ?: ""
        //隐藏进度条
        binding.pbProgress.visibility = View.GONE

        hintInfos.clear()
        hintInfos.add(getString(R.string.wait_auto_check))
        // The adapter is given the same list instance that the later notifyItemInserted calls
        // refer to.
        infoAdapter = AutoCheckInfoAdapter(this, hintInfos)
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(this@InverterAutoCheckActivity, LinearLayoutManager.VERTICAL, false)
            adapter = infoAdapter
            itemAnimator = DefaultItemAnimator()
        }

        //首次进入时，自动查询状态
        getInverterCheckStatus()
    }

    /**
     * Wires the three buttons. Start shows the progress bar and sends the start command; export
     * runs only after a finished, successful test; back goes through the overridden finish.
     */
    override fun addActions() {
        super.addActions()
        binding.startAutoCheck.clickWithLimit {
            binding.pbProgress.visibility = View.VISIBLE
            hintInfos.add(getString(R.string.prepare_auto_check))
            infoAdapter?.notifyItemInserted(hintInfos.size - 1)
            startCheck()
        }
        binding.exportPdf.clickWithLimit {
            // Both values come from the last status reply: "2" is the finished status and "1" is
            // the success result, so any other pair ignores the click.
            if (checkStatus == "2" && checkResult == "1") {
                WaitDialog.show("")
                hintInfos.add(getString(R.string.export_pdf_report_ing))
                infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                // The wait dialog shown above stays up until the PDF thread or a failed read
                // dismisses it.
                getCheckInfo()
            }
        }

        binding.back.clickWithLimit {
            finish()
        }
    }

    /**
     * Called on a worker thread from getCheckInfo, and it needs checkInfos to be filled already.
     * It stamps the template into memory, re-imports that page under a new document written to the
     * destination, adds spacing, the data table and more spacing, then publishes the file.
     * Exceptions reach the caller, which shows the export-failed toast.
     */
    fun createPdfFile() {
        //以时间戳命名
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        // The pattern yields a 14-digit local timestamp, so the name is "Italy" plus 14 digits
        // plus ".pdf", and exports made in different seconds get different names.
        val timeStamp = dateFormat.format(Date())
        // 加载pdf文件模板
        val fileTemplate = assets.open("check.pdf")

        // Resolves to Download/<app name> as the relative folder for the MediaStore entry.
        val relativePath = Environment.DIRECTORY_DOWNLOADS + File.separator + StringUtils.getString(R.string.app_name)
        //文件名
        val fileName = ("Italy" + timeStamp + ".pdf")
        // This path is what goes into the MediaStore values; the stream itself is opened later
        // from the returned Uri.
        val filePath = AndroidStorage.getCompatPath(relativePath, fileName)
        Log.d("sunnyday", "compatPath : $filePath")
        val mimeType = "application/pdf"

        //文件的最终位置
        var destUri: Uri? = null
        // The same values object is passed again later for the size update and for clearing the
        // pending state, so it must stay unchanged in between.
        val values = AndroidStorage.createBaseValues(filePath, fileName, mimeType, 0L)
        var destOutputStream: OutputStream? = null
        // From Android Q the Downloads collection is used; older versions insert into the generic
        // external files collection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            destUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        } else {
            destUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        }
        Log.d("sunnyday", "(destUri != null) : " + (destUri != null))
        // When the insert returns null, the report goes to the app's external cache directory
        // under the same name. In that case the later MediaStore updates receive a null Uri.
        if (destUri != null) {
            try {
                destOutputStream = contentResolver.openOutputStream(destUri)
            } catch (e: java.lang.Exception) {

                e.printStackTrace()
                // Rethrown after logging so the worker thread in getCheckInfo can show the failure
                // toast.
                throw e
            }
        } else {
            destOutputStream = FileOutputStream(File("${externalCacheDir?.path}/" + "Italy" + timeStamp + ".pdf"))
        }

        // 新建一个PdfReader对象对文件模板进行处理，这里把读入的模板内容放入到 reader 中
        val reader = PdfReader(fileTemplate)
        // 在内存中创建出文件内容
        val template = ByteArrayOutputStream()
        // 创建一个 PdfStamper 对象，用于对文件模板进行 "盖章"
        val stamper = PdfStamper(reader, template)
        // With no arguments iText returns its default built-in font, so the stamped title and the
        // table text use that font.
        val bfChinese = BaseFont.createFont()
        val fontList: MutableList<BaseFont> = ArrayList()
        fontList.add(bfChinese)

        // PdfStamper 对象的一个公共的方法， 获得 acroFields属性， 这是对 pdf 模板进行处理的一个方法(非静态)
        val fields = stamper.acroFields
        /** 需要逆变器sn码 **/
        fields.setFieldProperty("title", "textfont", bfChinese, null)
        // The leading spaces are part of the field value and shift the serial number right inside
        // the "title" field.
        fields.setField("title", "   $inverterSN")


        // 表单域扁平化，不可再编辑
        stamper.formFlattening = true
        // 设置要合并的内容
        val over = stamper.getOverContent(1)
        // Only the first widget position of the "logo" field is used, and getPageOverContent(1)
        // places the image on page 1 only.
        var logoField = fields.getFieldPositions("logo")[0] as AcroFields.FieldPosition
        var pos = logoField.position
        //封装logo图片
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_hanchu_logo)
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val img: Image = Image.getInstance(byteArrayOutputStream.toByteArray())
        // The box is the field width plus 100 points by the field height, so for a 120×40 field
        // the logo is scaled to fit 220×40 while keeping its aspect ratio.
        img.scaleToFit((pos.width + 100), pos.height)
        img.alignment = Image.ALIGN_CENTER
        // The image's lower-left corner is put on the field's lower-left corner, both in page
        // coordinates.
        img.setAbsolutePosition(pos.left, pos.bottom)
        over.addImage(img)

        //正式生成文件
        stamper.close()
        // The stamped result exists only as bytes in memory. It is read again so its first page
        // can be imported into the new document, whose page size is copied from it.
        val readers = PdfReader(template.toByteArray())
        val pageSize = readers.getPageSize(1)
        val document = Document(pageSize)
        try {
            // Keeping the stream open through document.close is what allows the channel size to be
            // read afterwards; the finally block closes it.
            val writer = PdfWriter.getInstance(document, destOutputStream)
            // 关闭document时保留输出流，以便之后读取文件大小
            writer.setCloseStream(false)
            //打开文档
            document.open()
            // Content drawn under the page content sits beneath the tables that are added later.
            val p: PdfContentByte = writer.directContentUnder
            //getImportedPage 通过传入 PdfReader对象和页码参数，以un -rotated形式获得模板页面的“原始”内容。然后，
            //使用PdfContentByte的addTemplate方法将其添加到文档中
            val newPage: PdfImportedPage = writer.getImportedPage(readers, 1)
            // The template page is drawn at the origin as the background. Then come a 100-point
            // blank row, the data table, and a 20-point blank row, all added through document.add.
            p.addTemplate(newPage, 0F, 0F)
            //添加空白
            createBlankTable(writer, document, bfChinese, 100)
            //添加表格
            createTable(writer, document)
            //添加空白表格
            createBlankTable(writer, document, bfChinese, 20)
            // 关闭document
            document.close()

            //总字节
            if (destOutputStream is FileOutputStream) {
                // The size is only known when the resolver gave back a FileOutputStream; for any
                // other stream type the length update is skipped.
                val fileSize = destOutputStream.channel.size()
                Log.d("sunnyday", "outputStream size: $fileSize")
                //回填大小到数据库
                AndroidStorage.updateUriFileLength(contentResolver, destUri, values, fileSize)
            }
        } finally {
            // Runs whether writing succeeded or failed. The pending state below is cleared only on
            // success, because an exception skips that line.
            destOutputStream?.close()
        }
        //更新数据库
        AndroidStorage.clearPendingStates(contentResolver, destUri, values)
        // The adapter and the buttons are touched here, so this has to run on the UI thread; the
        // export button is disabled after one successful export.
        runOnUiThread {
            isChecking = false
            hintInfos.add(getString(R.string.export_success_in_file_manager))
            infoAdapter?.notifyItemInserted(hintInfos.size - 1)
            updateTextViewState(binding.exportPdf, false)
        }
    }


    // 添加表格项的单元格样式
    private fun createSetCell(text: String, textFont: Font): PdfPCell {
        // A cell with one left-padded line of text, centered vertically, used for both the item
        // column and the value column.
        var cell = PdfPCell()
        cell.phrase = Phrase(text, textFont)
        cell.verticalAlignment = Element.ALIGN_MIDDLE
        cell.horizontalAlignment = Element.ALIGN_LEFT
        cell.paddingLeft = 4f
        return cell
    }


    /** 构建pdf表格数据
     * **/
    private fun createTable(writer: PdfWriter, document: Document) {
        //生成一个两列的表格
        val table = PdfPTable(floatArrayOf(160f, 100f))
        //设置宽度
        table.setTotalWidth(520f)
        //前面补空白
        table.paddingTop = 500f
        // The column weights 160:100 are spread over the locked 520-point width, giving columns of
        // 320 and 200 points.
        table.setLockedWidth(true)
        //表格默认位于左侧，设置居中显示
        table.horizontalAlignment = Element.ALIGN_CENTER
        //开始写行
        table.writeSelectedRows(0, -1, 500f, 800f, writer.directContentUnder)
        //创建字体
        val bfChinese = BaseFont.createFont()
        //字体：10号常规
        val textFont = Font(bfChinese, 10f, Font.NORMAL)
        // Each entry in checkInfos becomes one row: a display name from its key, and a formatted
        // value or "N/A".
        val tableList: MutableList<InvCheckBean> = ArrayList()
        for (i in 0 until checkInfos.size) {
            val bean = InvCheckBean()
            val k = checkInfos[i].k
            bean.checkItem = signal2CheckItem(k)
            // A null value, an empty value and a whitespace-only value all lead to "N/A", because
            // trim on null gives null and isEmpty treats null as empty.
            if (TextUtils.isEmpty(checkInfos[i].v?.trim())) {
                bean.checkValue = "N/A"
            } else {
                val k = checkInfos[i].k
                val v = checkInfos[i].v
                // Both the key and the raw value are passed, so how the value is formatted depends
                // on the key.
                bean.checkValue = signal2CheckValue(k, v)
            }
            tableList.add(bean)
        }
        for (i in 0 until tableList.size) {
            val cellName = createSetCell(tableList[i].checkItem, textFont)
            val cellValue = createSetCell(tableList[i].checkValue, textFont)
            table.addCell(cellName)
            table.addCell(cellValue)
            // Two 20-point empty cells fill exactly one two-column row. This inserts a blank gap
            // after every item whose name starts with "Test " or equals "Local Status".
            if (tableList[i].checkItem.startsWith("Test ") || tableList[i].checkItem == "Local Status") {
                createBlankCell(table, BaseFont.createFont(), 20)
                createBlankCell(table, BaseFont.createFont(), 20)
            }
        }
        // The table is placed in the document flow after the 100-point blank table, not at
        // absolute coordinates.
        document.add(table)
    }

    /** 创建空行
     * @param height 高度
     */
    private fun createBlankTable(writer: PdfWriter, document: Document, bfChinese: BaseFont, height: Int) {
        //生成一个单列的表格
        val table = PdfPTable(floatArrayOf(30f))
        //设置宽度
        table.setTotalWidth(520f)
        //前面补空白
        table.paddingTop = 500f
        // One column across the full 520 points, so the single cell spans the table width.
        table.setLockedWidth(true)
        //表格默认位于左侧，设置居中显示
        table.horizontalAlignment = Element.ALIGN_CENTER
        //开始写行
        table.writeSelectedRows(0, -1, 500f, 800f, writer.directContentUnder)
        //字体：10号常规
        val textFont = Font(bfChinese, 10f, Font.NORMAL)
        //创建单元格
        val cell = PdfPCell(Paragraph(" ", textFont))
        //单元格水平左对齐
        cell.horizontalAlignment = Element.ALIGN_LEFT
        //单元格垂直底部对齐
        cell.verticalAlignment = Element.ALIGN_BOTTOM
        //单元格无边框显示
        cell.border = Rectangle.NO_BORDER
        // The fixed height is the entire purpose of this table: 100 points pushes the data table
        // down past the template header, and 20 points adds space below it.
        cell.fixedHeight = height.toFloat()
        cell.colspan = 1
        table.addCell(cell)
        document.add(table)
    }

    /**
     * Adds one borderless empty cell of fixed height to an existing table. Callers add two of them
     * to complete a row in the two-column table.
     */
    private fun createBlankCell(table: PdfPTable, bfChinese: BaseFont, height: Int) {
        //字体：10号常规
        val textFont = Font(bfChinese, 10f, Font.NORMAL)
        //创建单元格
        val cell = PdfPCell(Paragraph(" ", textFont))
        //单元格水平左对齐
        cell.horizontalAlignment = Element.ALIGN_LEFT
        //单元格垂直底部对齐
        cell.verticalAlignment = Element.ALIGN_BOTTOM
        //单元格无边框显示
        cell.border = Rectangle.NO_BORDER
        cell.fixedHeight = height.toFloat()
        cell.colspan = 1
        table.addCell(cell)
    }

    /**
     * 开始自动检测
     */
    private fun startCheck() {
        // Set before the reply arrives, so leaving the page asks for confirmation while the start
        // command is in flight.
        isChecking = true
        val mCmdDataBeans = arrayListOf<BleCmdBean.DataDTO>()
        //开始自动检测
        val mDataBean = BleCmdBean.DataDTO().apply {
            // Writing "1" to the start key requests a test run.
            k = startCheckCode
            v = "1"
        }
        mCmdDataBeans.add(mDataBean)
        // Built with the same helper as the status reads, but with "3" as the third argument
        // instead of "1".
        val cmdJson = BleCmdUtils.getReadCmd("local", "10001", "3", mCmdDataBeans)
        EssBleManager.instance.writeCommonCMD(cmdJson.toByteArray(), object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {

            }

            override fun onReplySuccess(bleCmd: BleCmdBean) {
                super.onReplySuccess(bleCmd)
                // Only the first reply entry is examined. A value of "0" is treated as accepted;
                // anything else restores the idle state and shows the failure.
                if (bleCmd.data[0].v == "0") {
                    //提示开始自动检测
                    TipDialog.show(StringUtils.getString(R.string.start_auto_check), WaitDialog.TYPE.SUCCESS, 1500)
                    updateTextViewState(binding.startAutoCheck, false)
                    //定时查询检测状态
                    checkTimer?.cancel()
                    // Both arguments are 20000, so the first poll comes 20 seconds after the start
                    // and the next ones every 20 seconds, each run on the Timer's own thread. Any
                    // earlier timer is cancelled first so that only one keeps polling.
                    checkTimer = getCheckTimer(20000L, 20000L) {
                        getInverterCheckStatus()
                    }
                    hintInfos.add(getString(R.string.auto_check_start_plz_wait))
                    infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                } else {
                    binding.pbProgress.visibility = View.GONE
                    hintInfos.add(getString(R.string.auto_check_failed))
                    infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                    TipDialog.show(StringUtils.getString(R.string.start_check_failed), WaitDialog.TYPE.ERROR, 800)
                    isChecking = false
                }
            }

            // The button stays enabled here, so start can simply be tapped again.
            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
                isChecking = false
            }
        })
    }

    /**
     * 查询逆变器自动检测状态
     */
    fun getInverterCheckStatus() {
        // Asks for status P152 and result P153 in a single read request; the reply handler below
        // updates the shared fields and the buttons.
        val mCmdDataBeans = ArrayList<BleCmdBean.DataDTO>()
        //逆变器检测状态
        val mDataBean = BleCmdBean.DataDTO().apply {
            k = checkStatusCode
        }
        mCmdDataBeans.add(mDataBean)
        //逆变器检测结果
        val mDataBean2 = BleCmdBean.DataDTO().apply {
            k = checkResultCode
        }
        mCmdDataBeans.add(mDataBean2)
        val cmdJson = BleCmdUtils.getReadCmd("local", "10001", "1", mCmdDataBeans)
        EssBleManager.instance.writeCommonCMD(cmdJson.toByteArray(), object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {

            }

            override fun onReplySuccess(bleCmd: BleCmdBean) {
                super.onReplySuccess(bleCmd)
                // Keys not listed here are ignored. A key missing from the reply keeps its
                // previous value, which starts out as an empty string.
                for (bleDataInfo in bleCmd.data) {
                    if (bleDataInfo.k == checkStatusCode) {
                        //P152
                        checkStatus = bleDataInfo.v
                    } else if (bleDataInfo.k == checkResultCode) {
                        //P153
                        checkResult = bleDataInfo.v
                    }
                }

                // On the first reply the page only picks its starting mode: idle ("0") or finished
                // ("2") enables start, while any other status, such as a test already running,
                // starts the 20-second polling.
                if (isFirstIn) {
                    //如果检测还没开始，则可以点击 开始自动检测
                    if (checkStatus == "0" || checkStatus == "2") {
                        isChecking = false
                        updateTextViewState(binding.startAutoCheck, true)
                    } else {
                        //开始查询定时器
                        checkTimer?.cancel()
                        checkTimer = getCheckTimer(20000L, 20000L) {
                            getInverterCheckStatus()
                        }
                    }
                } else {
                    // On later replies, any status other than running stops the polling. Only "0"
                    // re-enables start, so after a finished run ("2") start stays disabled.
                    if (checkStatus != "1") {
                        binding.pbProgress.visibility = View.GONE
                        if (checkStatus == "0") {
                            isChecking = false
                            updateTextViewState(binding.startAutoCheck, true)
                        }
                        //停止查询
                        checkTimer?.cancel()
                        checkTimer = null
                    } else {
                        hintInfos.add(getString(R.string.auto_check_ing))
                        infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                        isChecking = true
                        updateTextViewState(binding.startAutoCheck, false)
                    }
                }

                // Result messages are skipped on the first query, so opening the page on a
                // finished test does not enable export. A result of "1" enables export, "2"
                // disables it, and anything else keeps the page marked as checking.
                if (!isFirstIn) {
                    if (checkResult == "1") {
                        hintInfos.add(getString(R.string.auto_check_complete))
                        binding.pbProgress.visibility = View.GONE
                        infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                        isChecking = false
                        updateTextViewState(binding.exportPdf, true)
                    } else if (checkResult == "2") {
                        hintInfos.add(getString(R.string.auto_check_fail))
                        binding.pbProgress.visibility = View.GONE
                        infoAdapter?.notifyItemInserted(hintInfos.size - 1)
                        isChecking = false
                        updateTextViewState(binding.exportPdf, false)
                    } else {
                        isChecking = true
                        updateTextViewState(binding.exportPdf, false)
                    }
                }
                // Every later reply, whether from polling or another query, goes through the
                // non-first branches.
                isFirstIn = false
            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.load_failed))
            }
        })
    }

    /**
     * The keys are read in three batches: i = 0..30 gives P154–P184 (31 keys), i = 1..30 gives
     * P185–P214 (30), and i = 1..21 gives P215–P235 (21), 82 keys in total. checkInfos is cleared
     * first, so a repeated export does not add duplicate rows.
     */
    private fun getCheckInfo() {
        checkInfos.clear()
        val mCmdDataBeans = ArrayList<BleCmdBean.DataDTO>()
        val mCmdDataBeans1 = ArrayList<BleCmdBean.DataDTO>()
        val mCmdDataBeans3 = ArrayList<BleCmdBean.DataDTO>()
        //分三次读取检测详细信息
        for (i in 0..30) {
            val mDataBean = BleCmdBean.DataDTO().apply {
                k = "P" + ((154) + i)
            }
            mCmdDataBeans.add(mDataBean)
        }
        for (i in 1..30) {
            val mDataBean = BleCmdBean.DataDTO().apply {
                k = "P" + ((184) + i)
            }
            mCmdDataBeans1.add(mDataBean)
        }
        for (i in 1..21) {
            val mDataBean = BleCmdBean.DataDTO().apply {
                k = "P" + ((214) + i)
            }
            mCmdDataBeans3.add(mDataBean)
        }
        val cmdRead = BleCmdUtils.getReadCmd("local", "10001", "1", mCmdDataBeans)
        val cmdRead1 = BleCmdUtils.getReadCmd("local", "10001", "1", mCmdDataBeans1)
        val cmdRead3 = BleCmdUtils.getReadCmd("local", "10001", "1", mCmdDataBeans3)
        // Each batch is sent only after the previous reply arrives, so rows are added batch by
        // batch in key order. A failed write stops the chain, and no PDF is created.
        setCheckCmd(cmdRead.toByteArray()) {
            setCheckCmd(cmdRead1.toByteArray()) {
                setCheckCmd(cmdRead3.toByteArray()) {
                    // The PDF is written off the UI thread. The wait dialog is dismissed after
                    // success or after a caught exception.
                    Thread {
                        try {
                            createPdfFile()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            runOnUiThread {
                                Toaster.showShort(StringUtils.getString(R.string.export_report_failed))
                            }
                        }
                        WaitDialog.dismiss()
                    }.start()
                }
            }
        }

    }

    /**
     * 发送读取命令，收到回复后保存检测数据并执行回调
     */
    fun setCheckCmd(writeCmd: ByteArray, onSuccess: () -> Unit) {
        // Every entry of the reply is appended to checkInfos before onSuccess runs. A reply with
        // null data adds nothing but still continues the chain.
        EssBleManager.instance.writeCommonCMD(writeCmd, object : EssBleManager.OnWriteCmdListener {
            override fun onWriteSuccess() {

            }

            override fun onReplySuccess(bleCmd: BleCmdBean) {
                if (bleCmd.data != null) {
                    for (bleDataInfo in bleCmd.data) {
                        checkInfos.add(bleDataInfo)
                    }
                }
                onSuccess()
            }

            override fun onWriteFail() {
                WaitDialog.dismiss()
                Toaster.showShort(StringUtils.getString(R.string.export_report_failed))
            }
        })
    }

    /**
     * 创建定时器
     */
    private fun getCheckTimer(period: Long = 5 * 1000L, delay: Long = 0L, runTask: () -> Unit) =
        Timer().apply {
            // schedule(task, delay, period) repeats with a fixed delay until cancel. The defaults
            // (period 5 s, delay 0) are not used by any call shown here.
            schedule(object : TimerTask() {
                override fun run() {
                    runTask()
                }
            }, delay, period)
        }

    /**
     * 更新按钮是否可开启状态
     */
    private fun updateTextViewState(view: TextView, isEnable: Boolean) {
        // Enabled buttons get the dark-blue outline with dark-blue text; disabled buttons get the
        // gray fill with white text.
        view.isEnabled = isEnable
        if (isEnable) {
            view.setBackgroundResource(R.drawable.shape_darkble_rect_6)
            view.setTextColor(getColor(R.color.blue_dark))
        } else {
            view.setBackgroundResource(R.drawable.shape_gray_rect_6)
            view.setTextColor(getColor(R.color.white))
        }
    }

    override fun finish() {
        // While a test or an export is marked as running, leaving needs confirmation. Confirming
        // clears the flag and calls finish again, which then takes the super.finish branch.
        if (isChecking) {
            val dialog = ConfirmDialog(StringUtils.getString(R.string.sure_to_exit_auto_check)).apply {
                onListener = object : ConfirmDialog.OnListener {
                    override fun onConfirm() {
                        isChecking = false
                        finish()
                    }

                }
            }
            dialog.show()
        } else {
            super.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the 20-second polling so that no status query runs after the page is gone.
        checkTimer?.cancel()
        checkTimer = null
    }

    /**
     * Keys for the values read and written over Bluetooth: P150 starts a test, P152 is the test
     * status, and P153 is the test result.
     */
    companion object {
        //开始自动检测信号
        const val startCheckCode = "P150"

        //自动检测编号
        const val checkNumberCode = "P151"

        //自动检测状态
        const val checkStatusCode = "P152"

        //自动检测结果
        const val checkResultCode = "P153"
    }
}
