/*
 * Shows a dialog that asks for the notification permission and a battery optimization exemption,
 * with localized text picked once from the device language. show inflates the layout, wires the
 * buttons to request methods on the callback, and calls refreshState. refreshState reads the
 * current grants each time it runs, so the view only tracks changes when it is called again. When
 * both grants are present, refreshState closes the dialog after 600 ms; confirm closes it and, 600
 * ms later, resumes playback if a URL is set and nothing is playing or buffering. The ignore label
 * stores a preference flag that makes later show calls return early.
 */
package unnamed;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jonathanpuckey.radiogarden.MainActivity;
import com.jonathanpuckey.radiogarden.R;

import java.util.Locale;

/**
 * Dialog asking for the notification permission and the battery optimization
 * exemption needed for background playback.
 */
public final class PermissionDialogHelper {

    /**
     * Owning activity whose context inflates the layout, checks grants and opens the shared
     * preferences; its finishing state gates refreshState.
     */
    public final MainActivity activity;
    /**
     * Localized texts chosen once in the constructor; a later locale change does not alter them.
     */
    public final PermissionStrings strings;
    /**
     * Bridge to the activity for the two permission requests and for the playback state used after
     * confirm.
     */
    public final Preferences callback;
    /**
     * Bound to the main looper, so both 600 ms delayed actions run on the UI thread where the
     * dialog and views live.
     */
    public final Handler handler;

    /**
     * Null until show builds it and again after dismissDialog; show reuses it only while it is
     * showing.
     */
    public AlertDialog dialog;
    /**
     * View references from the most recently inflated layout; each may be null if the layout lacks
     * its id, so every use checks it first.
     */
    public Button enableNotifButton;
    public TextView notifDoneBadge;
    public Button enableBatteryButton;
    public TextView batteryDoneBadge;
    public Button confirmButton;
    public TextView ignoreLabel;

    public PermissionDialogHelper(MainActivity activity, Preferences callback) {
        this.activity = activity;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());

        // Only the language part is compared, so regional variants share one set: pt-BR and pt-PT
        // both give pt and the Portuguese texts. A language without a case, such as ja, falls to
        // the default set.
        String lang = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT);
        // Every case passes twelve strings to PermissionStrings by position, in the same order as
        // the other cases, so a new language must keep that order and count.
        this.strings = switch (lang) {
            case "tr" -> new PermissionStrings(
                "Kesintisiz Arka Plan Oynatma",
                "Ekran kilitliyken veya diğer uygulamaları kullanırken radyonun kesintisiz çalması için şu 2 izni etkinleştirin:",
                "Oynatma Bildirimi",
                "Medya kontrollerini gösterir ve arka planda yayını canlı tutar.",
                "Pil Optimizasyonu Muafiyeti",
                "Sistemin arka planda interneti veya uygulamayı durdurmasını engeller.",
                "Etkinleştir",
                "Etkin ✓",
                "Devam Et",
                "Dinlemeye Başla ✓",
                "Atla",
                "Devam etmek için iki izni de etkinleştirin"
            );
            case "de" -> new PermissionStrings(
                "Unterbrechungsfreie Hintergrundwiedergabe",
                "Damit das Radio ohne Unterbrechung weiterspielt, wenn der Bildschirm gesperrt ist oder Sie andere Apps nutzen:",
                "Wiedergabebenachrichtigung",
                "Aktiviert Mediensteuerelemente und hält den Audiostream im Hintergrund aktiv.",
                "Akku-Optimierungsausnahme",
                "Verhindert das Einfrieren der Internetverbindung oder das Beenden der App.",
                "Aktivieren",
                "Aktiviert ✓",
                "Weiter",
                "Jetzt anhören ✓",
                "Überspringen",
                "Bitte aktivieren Sie beide Berechtigungen"
            );
            case "fr" -> new PermissionStrings(
                "Lecture continue en arrière-plan",
                "Pour que la radio continue de jouer sans interruption lorsque l'écran est verrouillé ou avec d'autres applications, veuillez activer ces 2 autorisations :",
                "Notification de lecture",
                "Affiche les commandes multimédias et maintient le flux actif en arrière-plan.",
                "Optimisation de la batterie",
                "Empêche le système de couper la connexion internet ou d'arrêter le son.",
                "Activer",
                "Activé ✓",
                "Continuer",
                "Commencer l'écoute ✓",
                "Ignorer",
                "Veuillez activer les deux autorisations"
            );
            case "es" -> new PermissionStrings(
                "Reproducción continua en segundo plano",
                "Para asegurar que la radio no se detenga al bloquear la pantalla o usar otras aplicaciones, active estos 2 permisos:",
                "Notificación de reproducción",
                "Permite controles multimedia y mantiene la transmisión activa.",
                "Excepción de batería",
                "Evita que el sistema congele internet o detenga el audio en segundo plano.",
                "Activar",
                "Activado ✓",
                "Continuar",
                "Empezar a escuchar ✓",
                "Omitir",
                "Active ambos permisos para continuar"
            );
            case "pt" -> new PermissionStrings(
                "Reprodução contínua em segundo plano",
                "Para garantir que a rádio continue tocando sem interrupções ao bloquear a tela ou usar outros apps:",
                "Notificação de reprodução",
                "Exibe controles e mantém a transmissão ativa em segundo plano.",
                "Isenção de otimização de bateria",
                "Impede o sistema de suspender a conexão em segundo plano.",
                "Ativar",
                "Ativado ✓",
                "Continuar",
                "Começar a ouvir ✓",
                "Ignorar",
                "Por favor ative ambas as permissões"
            );
            case "ru" -> new PermissionStrings(
                "Фоновое воспроизведение",
                "Чтобы радио не прерывалось при выключении экрана или переключении на другие приложения, включите эти 2 разрешения:",
                "Уведомление управления",
                "Отображает плеер и сохраняет фоновое воспроизведение звука.",
                "Оптимизация батареи",
                "Запрещает системе отключать интернет и останавливать радио.",
                "Включить",
                "Включено ✓",
                "Продолжить",
                "Начать прослушивание ✓",
                "Пропустить",
                "Пожалуйста, включите оба разрешения"
            );
            case "it" -> new PermissionStrings(
                "Riproduzione in background continua",
                "Per garantire che la radio continui a suonare senza interruzioni quando lo schermo è bloccato o usi altre app:",
                "Notifica di riproduzione",
                "Mostra i controlli multimediali e mantiene attivo lo streaming.",
                "Esclusione ottimizzazione batteria",
                "Impedisce al sistema di bloccare la connessione internet in background.",
                "Attiva",
                "Attivato ✓",
                "Continua",
                "Inizia l'ascolto ✓",
                "Ignora",
                "Attiva entrambi i permessi per continuare"
            );
            case "id" -> new PermissionStrings(
                "Pemutaran Latar Belakang Tanpa Gangguan",
                "Agar radio tetap memutar lagu tanpa henti saat layar mati atau saat membuka aplikasi lain, aktifkan 2 izin ini:",
                "Notifikasi Kontrol Pemutaran",
                "Menampilkan kontrol media dan menjaga streaming tetap aktif.",
                "Pengecualian Penghemat Baterai",
                "Mencegah sistem mematikan audio atau memblokir internet di latar belakang.",
                "Aktifkan",
                "Aktif ✓",
                "Lanjutkan",
                "Mulai Mendengarkan ✓",
                "Lewati",
                "Harap aktifkan kedua izin untuk melanjutkan"
            );
            case "ar" -> new PermissionStrings(
                "إعداد التشغيل المستمر في الخلفية",
                "يحتاج التطبيق لتفعيل هذين الإذنين كي يستمر تشغيل الراديو بدون أي انقطاع عند قفل الشاشة أو فتح تطبيقات أخرى.",
                "إشعار التحكم في الصوت",
                "يسمح للنظام بإظهار عناصر التحكم وإبقاء بث الصوت حياً في الخلفية.",
                "استثناء توفير البطارية",
                "يمنع النظام من إيقاف الصوت أو تجميد الإنترنت عند إطفاء الشاشة أو التبديل بين التطبيقات.",
                "تفعيل",
                "مفعّل ✓",
                "متابعة",
                "بدء الاستماع الآن ✓",
                "تجاهل",
                "يرجى تفعيل كلا الإذنين للاستمرار"
            );
            // Set used for every language not matched above.
            default -> new PermissionStrings(
                "Seamless Background Playback",
                "To ensure radio stations keep playing without interruption when your screen is locked or while using other apps, please enable these 2 permissions:",
                "Playback Notification",
                "Enables media controls and prevents Android from killing background streaming.",
                "Battery Optimization Exemption",
                "Stops the system from cutting internet or freezing the audio in the background.",
                "Enable",
                "Enabled ✓",
                "Continue",
                "Start Listening Now ✓",
                "Ignore",
                "Please enable both permissions to continue"
            );
        };
    }

    /**
     * Builds and displays the dialog, or only refreshes it if one is already showing.
     */
    public void show() {
        // Nothing is shown when BackgroundGrants reports notifications enabled, even if the
        // battery exemption is still missing.
        if (BackgroundGrants.areNotificationsEnabled(activity)) return;

        SharedPreferences prefs = activity.getSharedPreferences("radio_garden_prefs", android.content.Context.MODE_PRIVATE);
        // The ignore label below writes this flag, and once it is stored, later show calls stop
        // here.
        if (prefs.getBoolean("bg_permissions_ignored", false)) {
            return;
        }

        // An open dialog just has its buttons and badges updated, rather than a second one being
        // stacked on top.
        if (dialog != null && dialog.isShowing()) {
            refreshState();
            return;
        }

        View sheetView = LayoutInflater.from(activity).inflate(R.layout.dialog_background_permission, null);

        ((TextView) sheetView.findViewById(R.id.tv_title)).setText(strings.title);
        ((TextView) sheetView.findViewById(R.id.tv_subtitle)).setText(strings.subtitle);
        ((TextView) sheetView.findViewById(R.id.tv_notif_title)).setText(strings.notifTitle);
        ((TextView) sheetView.findViewById(R.id.tv_notif_desc)).setText(strings.notifDesc);
        ((TextView) sheetView.findViewById(R.id.tv_battery_title)).setText(strings.batteryTitle);
        ((TextView) sheetView.findViewById(R.id.tv_battery_desc)).setText(strings.batteryDesc);

        // These references replace those from any earlier inflation, so refreshState acts on the
        // layout of the current dialog.
        enableNotifButton = sheetView.findViewById(R.id.btn_enable_notif);
        notifDoneBadge = sheetView.findViewById(R.id.badge_notif_done);
        enableBatteryButton = sheetView.findViewById(R.id.btn_enable_battery);
        batteryDoneBadge = sheetView.findViewById(R.id.badge_battery_done);
        confirmButton = sheetView.findViewById(R.id.btn_confirm);
        ignoreLabel = sheetView.findViewById(R.id.btn_ignore);

        if (enableNotifButton != null) {
            // Clicks only forward a request; this class does not watch for the answer, so the view
            // changes only when refreshState runs again.
            enableNotifButton.setOnClickListener(v -> handleNotification());
        }

        if (enableBatteryButton != null) {
            enableBatteryButton.setOnClickListener(v -> handleBattery());
        }

        if (confirmButton != null) {
            confirmButton.setOnClickListener(v -> handleConfirm());
        }

        if (ignoreLabel != null) {
            ignoreLabel.setText(strings.ignoreText);
            // apply writes the flag to disk asynchronously but updates the in-memory preferences
            // at once, so a show call right after already sees it. The dialog then closes without
            // any playback change.
            ignoreLabel.setOnClickListener(v -> {
                SharedPreferences prefs2 = activity.getSharedPreferences("radio_garden_prefs", android.content.Context.MODE_PRIVATE);
                prefs2.edit().putBoolean("bg_permissions_ignored", true).apply();
                dismissDialog();
            });
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(activity, 0);
        AlertParams params = builder.params;
        params.view = sheetView;
        params.cancelable = false;
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Transparent window background
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.show();
        // Runs after show so the buttons, badges and confirm state match the current grants; if
        // both are already granted, this also schedules the 600 ms auto-dismiss.
        refreshState();
    }

    /**
     * Below API 33 there is no runtime notification permission, so the click does nothing there;
     * refreshState hides this button on those versions anyway.
     */
    private void handleNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            callback.requestBgNotificationPermission();
        }
    }

    private void handleBattery() {
        callback.requestBgBatteryExemption();
    }

    private void handleConfirm() {
        // True only when BackgroundGrants reports notifications disabled and either the device is
        // below API 33 or POST_NOTIFICATIONS is not granted. For example, API 34 with the
        // permission granted gives false. The battery exemption does not enter this test;
        // refreshState keeps confirm disabled until both grants are present.
        boolean anyMissing = !BackgroundGrants.areNotificationsEnabled(activity) && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED);

        if (!anyMissing) {
            dismissDialog();
            // Waits 600 ms after closing, on the main thread, before touching playback.
            handler.postDelayed(() -> {
                // togglePlayPause would stop an active stream, so it is called only when a URL is
                // set and the player is neither playing nor buffering. A null buffering value
                // counts as not buffering.
                if (callback.currentUrl() != null &&
                    (!callback.isPlaying() && !Boolean.TRUE.equals(callback.isBuffering().getValue()))) {
                    callback.togglePlayPause();
                }
            }, 600);
        }
    }

    /**
     * Reads both grants afresh on each call and syncs the buttons, badges and confirm button to
     * them.
     */
    public void refreshState() {
        // A call made after the activity is finishing or destroyed returns before any view or
        // dialog is touched.
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // Before API 33 notifications need no runtime grant, so this counts as enabled there;
        // unlike show and handleConfirm, it does not consult BackgroundGrants.
        boolean notifEnabled = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        boolean batteryExempted = BackgroundGrants.isIgnoringBatteryOptimizations(activity);

        // A granted item swaps its enable button for the done badge and sets the badge text. An
        // item not granted shows the button again, so a revoked grant appears on the next call.
        if (notifEnabled) {
            if (enableNotifButton != null) enableNotifButton.setVisibility(View.GONE);
            if (notifDoneBadge != null) {
                notifDoneBadge.setVisibility(View.VISIBLE);
                notifDoneBadge.setText(strings.enabledText);
            }
        } else {
            if (enableNotifButton != null) enableNotifButton.setVisibility(View.VISIBLE);
            if (notifDoneBadge != null) notifDoneBadge.setVisibility(View.GONE);
            if (enableNotifButton != null) enableNotifButton.setText(strings.enableText);
        }

        if (batteryExempted) {
            if (enableBatteryButton != null) enableBatteryButton.setVisibility(View.GONE);
            if (batteryDoneBadge != null) {
                batteryDoneBadge.setVisibility(View.VISIBLE);
                batteryDoneBadge.setText(strings.enabledText);
            }
        } else {
            if (enableBatteryButton != null) enableBatteryButton.setVisibility(View.VISIBLE);
            if (batteryDoneBadge != null) batteryDoneBadge.setVisibility(View.GONE);
            if (enableBatteryButton != null) enableBatteryButton.setText(strings.enableText);
        }

        boolean allReady = notifEnabled && batteryExempted;
        // Confirm is enabled only when both grants are present, showing the start text and the
        // first text color; otherwise it stays disabled with the continue text and the second
        // color.
        if (confirmButton != null) confirmButton.setEnabled(allReady);
        if (confirmButton != null) {
            confirmButton.setText(allReady ? strings.startText : strings.continueText);
            confirmButton.setTextColor(allReady ? 0xFF0B0E14 : 0xFF6B7280);
        }

        // With both grants present on an open dialog, dismissDialog is scheduled 600 ms later.
        // Each refreshState call in that state posts another one, and dismissDialog tolerates the
        // extra calls because it checks for a showing dialog.
        if (allReady && dialog != null && dialog.isShowing()) {
            handler.postDelayed(this::dismissDialog, 600);
        }
    }

    /**
     * Closes the dialog if it is open, swallowing any Throwable from dismiss, and clears the field
     * in every case, so the next show that passes its early returns builds a new dialog.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {}
        dialog = null;
    }
}
