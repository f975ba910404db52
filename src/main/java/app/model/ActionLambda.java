/*
 * Packs many two-argument callbacks into one Function2. The kind field picks the body that invoke
 * runs, and first, second and flag hold the values that body captured. Most kinds read the
 * first argument as a UiComposer, pass the captured model, callback or modifier and the
 * flag to a view function, and return Unit. Kind 1 and any kind outside 0 to 17 instead take a
 * scope and a state and return a rebuilt copy of it. Kind 7 draws a provider name itself
 * through renderText.
 */
package app.model;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionLambda implements Function2 {
    // Selects which of the merged lambda bodies runs in invoke.
    public final int kind;
    /**
     * Handed unchanged to every view call; kind 1 also uses it to set the indicator and action
     * flags, kind 7 uses it only for right-to-left layout, and default passes it to
     * RangeFormatter.
     */
    public final boolean flag;
    /**
     * The type of first and second depends on kind, and invoke casts them without checks, so a
     * constructor paired with the wrong kind throws ClassCastException on the first call.
     */
    public final Object first;
    public final Object second;

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            case 0: {
                UiModifier modifier = (UiModifier) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                ToggleViews.toggle(modifier, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 1: {
                String query = (String) second;
                Indicator indicator = (Indicator) first;
                ScreenState state = (ScreenState) p1;
                Appearance appearance = state.appearance;
                StyleModel style = appearance.style;
                StyleOptions options = style.options;
                // Rebuilds the style with options whose last boolean argument comes from flag; the
                // nulls and zeros go to StyleOptions.copy and StyleModel.copy together with their
                // trailing integers as given.
                StyleModel newStyle = StyleModel.copy(style, null, StyleOptions.copy(options, 0.0d, 0.0d, 0.0d, 0.0d, null, false, false, false, false, this.flag, 8191), 1);
                Appearance newAppearance = Appearance.copy(appearance, newStyle, null, null, null, 30);
                // The first flag set here needs both a non-empty query and flag, e.g. query "ab"
                // with flag false gives false, false, while query "" with flag true gives false,
                // true.
                ActionsModel newActions = ActionsModel.copy(state.actions, null, null,
                        false, query.length() > 0 && this.flag, this.flag, false, 79);
                ContentBlock content = state.content;
                BodyModel body = content.body;
                LabelModel label = body.label;
                String name = label.text;
                String subtext = label.subtext;
                // Without the flag the indicator is always reset to NONE.
                IndicatorState indicatorState = !this.flag ? Indicators.stateOf(Indicator.NONE) : Indicators.stateOf(indicator);
                // The label keeps its text, subtext and highlight and only swaps its indicator
                // state.
                LabelModel newLabel = new LabelModel(name, subtext, indicatorState, label.highlighted);
                BodyModel newBody = BodyModel.copy(body, newLabel, 0.0d, 11);
                HeaderModel header = content.header;
                // The header is reused as is; the returned copy differs in body, appearance and
                // actions, and the passed-in state is left as it was.
                return ScreenState.copy(state, new ContentBlock(header, newBody), null, null, newAppearance,
                        newActions, false, false, false, 0, 1997);
            }
            case 2: {
                ImageItem imageItem = (ImageItem) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                CasinoCards.imageCard(imageItem, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 3: {
                CasinoBackground casinoBackground = (CasinoBackground) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                CasinoCards.backgroundCard(casinoBackground, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 4: {
                SyntheticCasinoBackground syntheticCasinoBackground = (SyntheticCasinoBackground) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                CasinoCards.syntheticBackgroundCard(syntheticCasinoBackground, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 5: {
                CardItem cardItem = (CardItem) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                CardViews.card(cardItem, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 6: {
                ProviderItem providerItem = (ProviderItem) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                ProviderViews.provider(providerItem, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 7: {
                LayoutDir layoutDirection = (LayoutDir) second;
                ProviderItem providerItem = (ProviderItem) first;
                UiComposer continuation = (UiComposer) p0;
                // Bit 0 of the caller's bits becomes changedBit, and isLtr is false only when the
                // two low bits equal 2, e.g. i = 2 gives false while 0, 1 and 3 give true.
                int i = ((Integer) p1).intValue();
                int changedBit = i & 1;
                boolean isLtr;
                if ((i & 3) != 2) {
                    isLtr = true;
                } else {
                    isLtr = false;
                }
                // When shouldRender returns false, skipRender is called instead and no text is
                // drawn in this pass.
                if (continuation.shouldRender(changedBit, isLtr)) {
                    // Text alignment and side padding depend on the flag and the layout direction.
                    Pair alignmentAndPadding;
                    // The first and last branches build the same pair, so flag changes the result
                    // only for Rtl: Rtl with flag gives TextAlignment(5) and 16 in the third inset
                    // slot, Rtl without flag gives TextAlignment(1) and 16 in the first slot.
                    if (this.flag && layoutDirection == LayoutDir.Rtl) {
                        FixedInsets padding = PaddingModifiers.insets(0.0f, 0.0f, 16.0f, 0.0f, 10);
                        alignmentAndPadding = new Pair(new TextAlignment(5), padding);
                    } else if (layoutDirection == LayoutDir.Rtl) {
                        FixedInsets padding = PaddingModifiers.insets(16.0f, 0.0f, 0.0f, 0.0f, 10);
                        alignmentAndPadding = new Pair(new TextAlignment(1), padding);
                    } else {
                        FixedInsets padding = PaddingModifiers.insets(0.0f, 0.0f, 16.0f, 0.0f, 10);
                        alignmentAndPadding = new Pair(new TextAlignment(5), padding);
                    }
                    TextAlignment alignment = (TextAlignment) alignmentAndPadding.getFirst();
                    Insets paddingValues = (Insets) alignmentAndPadding.getSecond();
                    // Fills the width at fraction 1.0 and then applies the chosen insets.
                    UiModifier modifier = PaddingModifiers.padding(SizeModifiers.fill(BaseModifier.INSTANCE, 1.0f), paddingValues);
                    String text = providerItem.name;
                    // The text uses the current theme's primary text colour, the regular font and
                    // the shared size and line-height tokens.
                    long textColor = AppTheme.current().colors.getTextPrimary();
                    FontSpec fontSpec = Fonts.regular;
                    long textSize = DesignTokens.textSize;
                    long lineHeight = DesignTokens.lineHeight;
                    TextStyleSpec baseStyle = new TextStyleSpec(0L, textSize, null, fontSpec, 0L, null, 0, 0, lineHeight, 16646109);
                    renderText(text, modifier, textColor, alignment, baseStyle, continuation);
                } else {
                    continuation.skipRender();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                UiModifier modifier = (UiModifier) second;
                ContentState contentState = (ContentState) first;
                UiComposer continuation = (UiComposer) p0;
                ContentStateViews.content(modifier, contentState, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 9: {
                UiModifier modifier = (UiModifier) second;
                BonusType bonusType = (BonusType) first;
                UiComposer continuation = (UiComposer) p0;
                BonusTypeViews.bonusType(modifier, bonusType, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 10: {
                SectionModel section = (SectionModel) first;
                UiModifier modifier = (UiModifier) second;
                UiComposer continuation = (UiComposer) p0;
                SectionViews.section(section, modifier, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 11: {
                UiModifier modifier = (UiModifier) second;
                EventModel event = (EventModel) first;
                UiComposer continuation = (UiComposer) p0;
                EventViews.event(modifier, event, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 12: {
                String title = (String) second;
                Function0 action = (Function0) first;
                UiComposer continuation = (UiComposer) p0;
                // titleButton takes its arguments in a different order from the other view calls:
                // the changed mask and composer come first and flag comes last.
                ProviderViews.titleButton(ChangedFlags.update(1), continuation, title, action, flag);
                return Unit.INSTANCE;
            }
            case 13: {
                Banner banner = (Banner) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                BannerViews.banner(banner, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 14: {
                SyntheticBanner syntheticBanner = (SyntheticBanner) second;
                Function1 callback = (Function1) first;
                UiComposer continuation = (UiComposer) p0;
                BannerViews.syntheticBanner(syntheticBanner, flag, callback, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 15: {
                UiModifier modifier = (UiModifier) second;
                ChipModel chip = (ChipModel) first;
                UiComposer continuation = (UiComposer) p0;
                // Unlike the other view branches, this one passes ChangedFlags.update(7) as the
                // changed mask.
                ChipViews.chip(modifier, chip, flag, continuation, ChangedFlags.update(7));
                return Unit.INSTANCE;
            }
            case 16: {
                UiModifier modifier = (UiModifier) second;
                RowModel row = (RowModel) first;
                UiComposer continuation = (UiComposer) p0;
                RowViews.row(modifier, row, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            case 17: {
                UiModifier modifier = (UiModifier) second;
                TileModel tile = (TileModel) first;
                UiComposer continuation = (UiComposer) p0;
                TileViews.tile(modifier, tile, flag, continuation, ChangedFlags.update(1));
                return Unit.INSTANCE;
            }
            default: {
                // Reached by kind 18 and any other kind outside 0 to 17; the casts expect the
                // layout stored by the DialogContent constructor.
                DialogContent content = (DialogContent) second;
                String eventLabel = (String) first;
                DialogState state = (DialogState) p1;
                // True exactly when the content has no buttons.
                boolean isEnabled = content.buttons.isEmpty();
                String title = content.title;
                // A message is built only when the current text is non-empty, e.g. eventLabel
                // "Goal" and details "Late" give "Goal. Late"; an empty text clears the message to
                // "".
                String message = state.text.length() > 0 ? StringJoins.concat(eventLabel, ". ", content.details) : "";
                String subtitle = content.subtitle;
                // number is turned into a String, start and end are formatted together using flag,
                // and the button list is carried over as is.
                return DialogState.copy(state, null, false, false, isEnabled, String.valueOf(content.number), title, message, subtitle,
                        RangeFormatter.format(content.start, content.end, this.flag), content.buttons, 143);
            }
        }
    }

    /**
     * Forwards the caller's text, modifier, colour and alignment to StyledText.render with a copy
     * of baseStyle; the other fixed arguments are passed unchanged.
     */
    private static void renderText(String text, UiModifier modifier, long textColor, TextAlignment alignment,
            TextStyleSpec baseStyle, UiComposer continuation) {
        StyledText.render(text, modifier, textColor, null, 0L, null, null, null, 0L, alignment, 0L, 2, false, 1, 0, null,
                TextStyleSpec.copy(baseStyle, 0L, 0L, null, null, null, 0L, null, null, 0, 4, 0L, null, null, 16711679),
                continuation, 0, 24960, 109560);
    }

    /**
     * Always sets kind 10, with the section in first and the modifier in second; the int argument
     * is ignored.
     */
    public ActionLambda(SectionModel section, UiModifier modifier, boolean flag, int i) {
        this.kind = 10;
        this.first = section;
        this.second = modifier;
        this.flag = flag;
    }

    /**
     * Puts the modifier in second and the model in first, matching the casts of kinds 0, 8, 9, 11,
     * 15, 16 and 17; the int i is ignored.
     */
    public ActionLambda(UiModifier modifier, Object model, boolean flag, int i, int kind) {
        this.kind = kind;
        this.second = modifier;
        this.first = model;
        this.flag = flag;
    }

    /**
     * Kind 18 has no case of its own, so invoke runs the default dialog branch.
     */
    public ActionLambda(DialogContent content, String label, boolean flag) {
        this.kind = 18;
        this.second = content;
        this.first = label;
        this.flag = flag;
    }

    /**
     * Matches the kinds that cast first to Function1 and second to an item or modifier: 0, 2, 3,
     * 4, 5, 6, 13 and 14; the int i is ignored.
     */
    public ActionLambda(Object item, boolean flag, Function1 callback, int i, int kind) {
        this.kind = kind;
        this.second = item;
        this.flag = flag;
        this.first = callback;
    }

    /**
     * Stores second and first as given, so kinds 1 and 7 can be built here as long as the values
     * match their casts.
     */
    public ActionLambda(boolean flag, Object second, Object first, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.second = second;
        this.first = first;
    }

    /**
     * Always kind 12, with the button title in second and the click action in first; the int is
     * ignored.
     */
    public ActionLambda(boolean flag, String title, Function0 action, int i) {
        this.kind = 12;
        this.flag = flag;
        this.second = title;
        this.first = action;
    }
}
